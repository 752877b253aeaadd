package com.fenrivan.miai.mvp_m.bean

import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiFavoritesTagBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserPhotoBean
import com.fenrivan.miai.mvp_m.bean.home.miaiuser.MiaiUserTagBean

//"age": 0,//年龄
//"birthday": "string",//生日
//"car": "string",//是否有车
//"children": "string",//是否有子女
//"characters": [tagBeans],//性格
//"drink": "string",//是否喝酒
//"education": "string",//学历
//"favorites": [{"favorites": ""}]//爱好 Beans
//"headImageFid": "string",//头像fid
//"height": 0,//身高
//"housing": "string",//是否有房
//"income": "string",//收入
//"insurance": "string",//是否有社保
//"introduction": "string",//简介
//"marital": "string",//婚姻状况
//"matchmakerUid": "string",//所属媒婆ID
//"name": "string",//昵称
//"photos": [photoBeans],//照片
//"profession": "string",//职业
//"regionCode": "string",//地区码
//"regionName": "string",//地区
//"registDate": "string",//注册时间
//"sex": "string",//性别
//"showFlag": "string",//状态
//"singlerStatus": "string",
//"smoke": "string",//是否吸烟
//"uid": "string",// ID
//"weight": 0//体重
data class UserInfo(
    var age: Int? = null,
    //生日
    var birthday: String? = null,
    // 分享绑定专属客服的uid
    var shareBindMatchmakerUid: String? = null,
    var car: String? = null,
    var characters: List<MiaiUserTagBean>? = null,
    var children: String? = null,
    //星座
    var constellation: String? = null,
    //创建人
    var createBy: String? = null,
    //创建时间
    var createDate: String? = null,
    var drink: String? = null,
    var education: String? = null,
    var favorites: List<MiaiFavoritesTagBean>? = null,
    var headImageFid: String? = null,
    var height: Int? = null,
    var housing: String? = null,
    var income: String? = null,
    var insurance: String? = null,
    var introduction: String? = null,
    var lastUpdateBy: String? = null,
    var lastUpdateDate: String? = null,
    var marital: String? = null,
    //媒婆头像
    var matchmakerHeadPic: String? = null,
    var matchmakerName: String? =null,
    //所属媒婆ID
    var matchmakerUid: String? = null,
    var name: String? = null,
    var photos: List<MiaiUserPhotoBean>? = null,
    var profession: String? = null,
    var regionCode: String? = null,
    var regionName: String? = null,
    var registDate: String? = null,
    var sex: String? = null,
    var showFlag: String? = null,
    var singlerStatus: String? = null,
    var smoke: String? = null,
    var uid: String? = null,
    var weight: Int? = null
    )
