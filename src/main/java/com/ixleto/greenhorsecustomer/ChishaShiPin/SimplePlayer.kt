package com.ixleto.greenhorsecustomer.ChishaShiPin

import android.os.Bundle
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.ixleto.greenhorsecustomer.Gongjulei.BaseActivity
import com.ixleto.greenhorsecustomer.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** Plays a recipe video: extras "dizhishipin" (address), "biaotishipin" (title), "tupianshipin" (cover). */
class SimplePlayer : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_player)
        val player = findViewById<StandardGSYVideoPlayer>(R.id.video_player)
        player.setUp(intent.getStringExtra("dizhishipin"), true, intent.getStringExtra("biaotishipin"))
        val cover = ImageView(this)
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(this).load(intent.getStringExtra("tupianshipin")).into(cover)
        player.setThumbImageView(cover)
        player.backButton.setOnClickListener { finish() }
        player.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }
}
