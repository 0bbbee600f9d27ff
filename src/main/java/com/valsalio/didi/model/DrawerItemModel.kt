package com.valsalio.didi.model

class DrawerItemModel {
    /**
     * -1 marks that no id, text or icon resource is set.
     */
    var id = -1//item的id
    var string = -1//item的文字
    var src = -1//item的icon的资源
    var hintText = ""//没有推送时的小红点的展示的文字
    var showHint = false//是否显示小红点
    var showButton = false//是否显示按钮
    var buttonOn = false//按钮是否打开（是否开启了夜间主体）
    var className: Class<*>? = null//点击跳转的activity的class

    companion object {
        /**
         * These ids must not clash with normal item ids, or the night and push items cannot be
         * told apart.
         */
        const val nightId = 999//夜间的item的id
        const val pushId = 888//展示推送的item的id
    }
}
