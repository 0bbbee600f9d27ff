/*
 * Supplies the rows of a group's menu popup from a fixed list of Menus, with the position used as
 * the row id. Each row reuses a recycled view when one is given and shows the menu name. It loads
 * menuIcon through GlideUtils only when the menu has an icon.
 */
package com.valsalio.didi.main.im.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.valsalio.didi.R
import com.valsalio.didi.main.kefu.Menus
import com.valsalio.didi.utils.GlideUtils

/** The rows of a group's menu popup: each the menu's name, with its icon when it has one. */
class Menu1Adapter(private val items: List<Menus>) : BaseAdapter() {

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Menus = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_popup_menu, parent, false)
        val item = items[position]
        val icon = view.findViewById<ImageView>(R.id.menu_icon)
        // Visibility is set in both branches because a recycled row may have come from a menu with
        // or without an icon.
        if (item.menuIcon.isNullOrEmpty()) {
            icon.visibility = View.GONE
        } else {
            icon.visibility = View.VISIBLE
            GlideUtils.load(icon, item.menuIcon)
        }
        view.findViewById<TextView>(R.id.menu_title).text = item.menuName
        return view
    }
}
