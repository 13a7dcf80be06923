/*
 * Implements a search screen that keeps past search terms in the SQLite table "records" and shows
 * them in a four-column grid. onCreate reads the "typec" extra and then loads the full history. It
 * also wires the clear and back buttons and the search button. Submitting a non-blank term adds it
 * to the table if it is new, then opens Sousuo2Activity with the term and the type and closes this
 * screen. Tapping a history cell does the same with that cell's term. Clearing deletes every row
 * and redraws the now-empty grid.
 */
package com.ixleto.greenhorsecustomer.Gonggongyemian

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.Gongjulei.LishisuosouAdapter
import com.ixleto.greenhorsecustomer.Gongjulei.LishisuosouJavabean
import com.ixleto.greenhorsecustomer.Gongjulei.RecordSQLiteOpenHelper
import com.ixleto.greenhorsecustomer.R

import kotterknife.bindView

class SousuoActivity : BaseActivity() {
    /**
     * Assigned in onCreate before queryData runs, because queryData and every click handler use it
     * as the Context for the adapter and the intents.
     */
    private lateinit var oThis: Activity
    //返回按钮的id
    private val danhuianniu: ImageView by bindView(R.id.danhuianniukai)
    //清空历史记录文本框id
    private val pingkongTextView: TextView by bindView(R.id.pingkong_TextViewlishi)
    //输入框id
    private val EditTextSearch: EditText by bindView(R.id.EditText_search)
    //搜索点击事件
    private val sousuoSeek: TextView by bindView(R.id.sousuo_seek)
    //搜索历史展示列表控件
    private val seekRecyclerView: RecyclerView by bindView(R.id.seek_RecyclerView)
    //搜索历史的适配器
    private lateinit var lishisuosouAdapter: LishisuosouAdapter
    //搜索历史列表布局
    private lateinit var gridLayoutManager: GridLayoutManager
    //创建数据库操作类
    private val helper = RecordSQLiteOpenHelper(this)
    //操作数据库
    private lateinit var db: SQLiteDatabase
    //搜索历史的存放集合
    private val lishijilus = ArrayList<LishisuosouJavabean.Lishijilu>()
    //类型
    private lateinit var typecss:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sousuo)
        ButterKnife.bind(this)

        // The string template turns a missing extra into the text "null", so typecss is never null
        // and Sousuo2Activity always gets a "typecss" extra.
        typecss = "${intent.getStringExtra("typec")}"
        oThis=this

        // An empty filter builds the LIKE pattern "%%", which matches every stored term.
        queryData("")

        dianjishijian()

        // Deletes first and then queries again, so the grid is rebuilt from an empty table instead
        // of showing stale terms.
        pingkongTextView.setOnClickListener {
            deleteData()
            queryData("")
        }
        danhuianniu.setOnClickListener {
            finish()
            Log.e("djsajhdhsajh21","22222")
        }
    }

    private fun dianjishijian(){
        //查询按钮的点击事件
        sousuoSeek.setOnClickListener {
        // The predicate strips spaces and control characters at both ends, so "  tea\n" becomes
        // "tea" and input made only of blanks becomes "", which falls through to the toast.
        var string = EditTextSearch.text.toString().trim { it <= ' ' }
        if (string != ""){
            //判断是否有此数据
            // A term is stored only once: repeats skip the insert but still open Sousuo2Activity
            // with the same extras.
            if (!hasData(string)){
                //添加数据
                insertData(string)
                //查询数据并显示
                queryData("")
                val intent= Intent(oThis, Sousuo2Activity::class.java)
                intent.putExtra("sousuo",string)
                intent.putExtra("typecss",typecss)
                startActivity(intent)
                finish()
            }else{
                val intent = Intent(oThis, Sousuo2Activity::class.java)
                intent.putExtra("sousuo",string)
                intent.putExtra("typecss",typecss)
                startActivity(intent)
                finish()
            }
        }else{
            Toast.makeText(oThis,"您还没输入哦！",Toast.LENGTH_SHORT).show()
        }
    }
    }
    /**
     * 判断数据否是库存在
     * @param tempName
     * @return
     */
    private fun hasData(tempName:String):Boolean  {
        //从Record表中查询出一条数据
        val readableDatabase = helper.readableDatabase
        // The term is bound through ? rather than pasted into the SQL, and only an exact name
        // match counts; `use` closes the cursor after the first moveToNext.
        val cursor: Cursor = readableDatabase.rawQuery("select id as _id,name from records where name = ?", arrayOf(tempName))
        //判断是否有下一个
        return cursor.use { it.moveToNext() }
    }

    /**
     * 插入数据
     * @param tempName
     */
    private fun insertData(tempName:String) {
        // Makes the history grid visible whenever a term is added.
        seekRecyclerView.visibility=View.VISIBLE
        db = helper.writableDatabase
        db.execSQL("insert into records(name) values(?)", arrayOf<Any>(tempName))
        db.close()
    }

    /**
     * 删除数据库的全部数据
     */
    private fun deleteData() {
        db = helper.writableDatabase
        db.execSQL("delete from records")
        db.close()
    }

    /**
     * 查询所有数据
     * @param tempName
     */
    private fun queryData(tempName:String) {
        // 1,获取数据库实例
        val db: SQLiteDatabase = helper.readableDatabase
        //2,查询操作
//        cursor就是一个电子表格（至于是几行几列，主要是看查哪个库里面的哪些字段）
        val cursor: Cursor = db.rawQuery("select id as _id,name from records where name like ? order by id desc ", arrayOf("%$tempName%"))
        if (lishijilus.size>0){
            lishijilus.clear()
        }
        // Rows come back ordered by id descending, so index 0 holds the most recently inserted
        // term.
        while (cursor.moveToNext()) {
            val lishijilu = LishisuosouJavabean.Lishijilu()
            lishijilu.lishi=cursor.getString(cursor.getColumnIndex("name"))
            lishijilus.add(lishijilu)
        }
        cursor.close()
        // The adapter and the layout manager are created again on every call, so the listener
        // below always belongs to the adapter now shown.
        lishisuosouAdapter= LishisuosouAdapter(oThis)
        gridLayoutManager= GridLayoutManager(oThis,4)
        seekRecyclerView.layoutManager=gridLayoutManager
        seekRecyclerView.adapter=lishisuosouAdapter

        //点击事件
        lishisuosouAdapter.setOnClicHomeAdapter(object :LishisuosouAdapter.OnClicBlank1Adapter{
            override fun onClicblank1adapter(position: Int) {
                // The position is looked up in lishijilus, the same list passed to the adapter at
                // the end of this method, so cell positions match list indices.
                val sousuo = lishijilus[position].lishi
                val intent= Intent(oThis, Sousuo2Activity::class.java)
                intent.putExtra("sousuo",sousuo)
                intent.putExtra("typecss",typecss)
                startActivity(intent)
                finish()
            }
        })
        lishisuosouAdapter.shuaxin(lishijilus)
    }
}
