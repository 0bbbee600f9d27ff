/*
 * Supplies the rows of a list popup menu from a fixed list of ItemBean, reusing a recycled row
 * view when one is given and using the position as the row id.
 */
package com.valsalio.didi.main.im.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.model.ItemBean

/** The rows of a list popup menu: each an icon and a title (string resource). */
class MenuAdapter(private val items: List<ItemBean>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): ItemBean = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_popup_menu, parent, false)
        val item = items[position]
        // The icon is a drawable resource id. Both icon and title are set on every bind, so a
        // reused row never keeps the previous item's icon or title.
        view.findViewById<ImageView>(R.id.menu_icon).setImageResource(item.icon)
        view.findViewById<TextView>(R.id.menu_title).setText(item.title)
        return view
    }
}
