package com.valsalio.didi.main.clouddisk.bean

import java.io.Serializable

/**
 * Serializable, so every field must stay serializable; all current fields are primitives or
 * String.
 */
class SpaceFileInfo : Serializable {
    var logo: String = ""
    var creatorName: String = "张三"
    var createTime: String = "2023.12.22"
    var permissionCode: String = "50"

    var companyName: String? = null
    var operatingPost: String? = null
    var sumPeople = 0
    var parentId = 0
    var companyId: String? = null
    var peopleNumber = 0
    var isPrivate = 0 //是否是隐私文件夹
    var fileType: String? = null
    var shared = 0
    var isDownloading: Boolean = false
    var isUploading: Boolean = false//是否上传

    var creator: String? = null
    var id = 0
    var name: String? = null
    var rank: Long = 0
    var targetId: Long = 0
    var modifier: String? = null
    var modifyTime: String? = null
    var isPause = 0 //0正常  1暂停
    var level = 0
    var progress = 0//进度
    var size: Long = 0
    var viewType = 0
    var actualPath: String? = null
    var nodeType = 0 // 1文件夹  2 文件  5 接口文件夹
    /**
     * Same codes as nodeType, plus 21, 22 and 23.
     */
    var nodeTypeNew = 0 // 1文件夹  2 文件  5 接口文件夹  21 清单  22文件夹范围内的文件  23 协同
    var downloadTime: Long = 0
    var revertPowerNodeId: String? = null
    var spaceId = 0
}
