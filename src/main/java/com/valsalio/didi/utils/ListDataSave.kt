/*
 * Keeps lists, single values and serialized objects in one private SharedPreferences file, keyed
 * by the caller's tag. Lists and values travel as Gson JSON, objects as Java serialization in
 * Base64 text, so a tag must be read with the method that matches the one that wrote it. Writes
 * use apply, so they take effect in memory at once and reach disk in the background.
 */
package com.valsalio.didi.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * 列表和单个值以JSON存入SharedPreferences (文件 "list_data_save")
 */
object ListDataSave {

    private const val PREFS = "list_data_save"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** 存一个列表; null 清除该项 */
    @JvmStatic
    fun <T> setDataList(context: Context, tag: String, list: List<T>?) {
        val editor = prefs(context).edit()
        if (list == null) {
            editor.remove(tag)
        } else {
            editor.putString(tag, Gson().toJson(list))
        }
        editor.apply()
    }

    /** 读一个列表, 每个元素按 clsz 解析; 没有存过时为空列表 */
    @JvmStatic
    fun <T> getDataList(context: Context, tag: String, clsz: Class<T>): ArrayList<T> {
        val list = ArrayList<T>()
        val json = prefs(context).getString(tag, null) ?: return list
        val gson = Gson()
        val element = JsonParser.parseString(json)
        // Any other JSON, such as a single value stored by setValue under this tag, gives the
        // empty list.
        if (element.isJsonArray) {
            // Each element is decoded on its own into clsz, because a plain Class cannot describe
            // a list's element type.
            element.asJsonArray.forEach { list.add(gson.fromJson(it, clsz)) }
        }
        return list
    }

    @JvmStatic
    fun setValue(context: Context, tag: String, value: Any?) {
        // Storing null removes the tag, so getValue then returns null.
        prefs(context).edit().putString(tag, if (value == null) null else Gson().toJson(value)).apply()
    }

    @JvmStatic
    fun <T> getValue(context: Context, tag: String, clsz: Class<T>): T? {
        val json = prefs(context).getString(tag, null) ?: return null
        return Gson().fromJson(json, clsz)
    }

    /** 存一个对象 (须 Serializable), 序列化后以 Base64 存入; null 清除该项 */
    @JvmStatic
    fun setObject(context: Context, tag: String, obj: Any?) {
        val editor = prefs(context).edit()
        if (obj == null) {
            editor.remove(tag)
        } else {
            val bytes = java.io.ByteArrayOutputStream()
            // use closes the stream, which flushes its buffered bytes before toByteArray reads
            // them.
            java.io.ObjectOutputStream(bytes).use { it.writeObject(obj) }
            editor.putString(tag, android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP))
        }
        editor.apply()
    }

    /** 读 setObject 存的对象; 没有存过或无法读出时为 null */
    @JvmStatic
    fun getObject(context: Context, tag: String): Any? {
        val text = prefs(context).getString(tag, null) ?: return null
        return try {
            val bytes = android.util.Base64.decode(text, android.util.Base64.NO_WRAP)
            java.io.ObjectInputStream(java.io.ByteArrayInputStream(bytes)).use { it.readObject() }
        } catch (e: Exception) {
            null
        }
    }
}
