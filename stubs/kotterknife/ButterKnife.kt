// Stand-in for kotterknife (bindView): lazy read-only view delegates on Activity, androidx Fragment and
// RecyclerView.ViewHolder. The view is looked up on first read and again when the root view changes
// (a fragment's re-created view).
package kotterknife

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = ViewBinding(id) { window.decorView }

fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> = ViewBinding(id) { view }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    ViewBinding(id) { itemView }

private class ViewBinding<T, V : View>(private val id: Int, private val root: T.() -> View?) : ReadOnlyProperty<T, V> {
    private var from: View? = null
    private var value: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        val r = thisRef.root() ?: throw IllegalStateException("View '${property.name}' read before ${thisRef} has a view")
        // Looks the view up again when the root view changes; kotterknife keeps the first view
        // until reset.
        if (r !== from || value == null) {
            value = r.findViewById<V>(id)
                ?: throw IllegalStateException("View ID $id for '${property.name}' not found in ${thisRef}")
            from = r
        }
        return value!!
    }
}
