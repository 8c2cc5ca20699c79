package com.tencent.gcloud.voice;

/**
 * 错误码含义
 */
public class GCloudVoiceErrno 
{
 	/// 空错误
	public static final int GCLOUD_VOICE_NONE = 1;	
	/// 未知错误
	public static final int GCLOUD_VOICE_UNKNOWN = 3;
	/// 状态错误	
	public static final int GCLOUD_VOICE_STATE_ERR = 4;
	/// 创建对象失败
	public static final int GCLOUD_VOICE_CREATE_ERR = 5;
	/// 已经在房间中调用了获取码流等操作时返回
	public static final int GCLOUD_VOICE_IN_ROOM = 6;
	/// 文件路径为空
	public static final int GCLOUD_VOICE_PATH_NULL = 7;
	/// 文件路径没有访问权限
	public static final int GCLOUD_VOICE_PATH_ACCESS = 8;
	/// 语音上传失败
	public static final int GCLOUD_VOICE_UPLOAD = 9;
	/// 语音下载失败
	public static final int GCLOUD_VOICE_DOWNLOAD = 10;
	/// HTTP请求繁忙
	public static final int GCLOUD_VOICE_HTTP_BUSY = 11;
	/// 正在录音
	public static final int GCLOUD_VOICE_RECORDING = 12;
	/// openid不合法
	public static final int GCLOUD_VOICE_OPENID = 13;
	/// authkey不合法
	public static final int GCLOUD_VOICE_AUTHKEY  = 14;
	/// 听众错误
	public static final int GCLOUD_VOICE_AUDIENCE  = 15;
	/// 参数为空
	public static final int GCLOUD_VOICE_NULLARG  = 16;
	/// API需要在初始化后才可调用
	public static final int GCLOUD_VOICE_INIT  = 17;
	/// 销毁没有初始化
	public static final int GCLOUD_VOICE_DEINIT  = 18;
	/// 重复初始化
	public static final int GCLOUD_VOICE_ALREADY_INIT  = 19;	
	/// 模式不对应无法调用
	public static final int GCLOUD_VOICE_INVALIED_MODE  = 20;
	/// 语音RoomKey不合法
	public static final int GCLOUD_VOICE_PARSE_ROOMKEY  = 21;	
	/// 无法打开语音文件
	public static final int GCLOUD_VOICE_PARSE_FILEPATH  = 22;	
	/// 语音authkey不合法
	public static final int GCLOUD_VOICE_PARSE_AUTHKEY  = 23;
	
	/// 时间超时
	public static final int GCLOUD_VOICE_NET_TIMEOUT  = 121;
	
/**************公共部分*********************/

	///成功
	public static final int GCLOUD_VOICE_SUCC = 0;

	///TVE创建失败
	public static final int GCLOUD_VOICE_TVE_CREATE = 0x12C;
	///TVE为空
	public static final int GCLOUD_VOICE_TVE_NULL = 0x12D;
	///TVE引擎停止失败
	public static final int GCLOUD_VOICE_TVE_STOP = 0x12E;
	///引擎初始化失败
	public static final int GCLOUD_VOICE_TVE_INIT = 0x12F;
	///引擎启动失败
	public static final int GCLOUD_VOICE_TVE_START = 0x130;
	///TVE创建事件出错
	public static final int GCLOUD_VOICE_TVE_CREATE_NTFY = 0x131;
	///TVE播放时Filekey为空
	public static final int GCLOUD_VOICE_TVE_FILEKEY_NULL = 0x132;
	///TVE缓冲区为空
	public static final int GCLOUD_VOICE_TVE_BUF_NULL = 0x133;
	///OPENTVE播放接口失败
	public static final int GCLOUD_VOICE_TVE_PLAYSOUND = 0x134;
	///TVE被禁止
	public static final int GCLOUD_VOICE_TVE_FORBID = 0x135;
	///设置模式之后不一致，不能正常使用
	public static final int GCLOUD_VOICE_CHANGE_MODE = 0x136;
	
	///CDN创建失败
	public static final int GCLOUD_VOICE_CDNV_CREATE = 0x190;
	///CDN为空
	public static final int GCLOUD_VOICE_CDNV_NULL = 0x191;
	///CDN退出失败
	public static final int GCLOUD_VOICE_CDNV_QUIT = 0x192;
	///CDN创建事件失败
	public static final int GCLOUD_VOICE_CDNV_CREATE_NTFY = 0x193;
	///CDN地址错误
	public static final int GCLOUD_VOICE_CDNV_URL = 0x198;
	
	/// http数据错误
	public static final int GCLOUD_VOICE_HTTP_ERROR_DATA = 0x194;
	/// 停止播放文件失败
	public static final int GCLOUD_VOICE_STOP_PLAY_FILE = 0x197;
	/// http参数错误
	public static final int GCLOUD_VOICE_HTTP_BADPARAM = 0x195;
	/// 参数为null
	public static final int GCLOUD_VOICE_PARAM_NULL = 0x196;
	
	// 发送消息成功
	public static final int GCLOUD_VOICE_MESSAGE_SEND_SUCC = 0x1f5;
	
	//没有麦克风权限
	public static final int GCLOUD_VOICE_PERMISSION_MIC = 0xc8;
	//没有扬声器权限
	public static final int GCLOUD_VOICE_SPEAKER = 0xc9;
	
	// 加入房间，成功
	public static final int GCLOUD_VOICE_JOIN_SUCC = 51;
	// 加入房间失败
	public static final int GCLOUD_VOICE_JOIN_FAIL = 53;
	// 超时
	public static final int GCLOUD_VOICE_JOIN_TIMEOUT = 50;
	// 没有进房间
	public static final int GCLOUD_VOICE_JOIN_NOTIN = 52;
	
	// 加入房间，获取房间信息失败
	public static final int GCLOUD_VOICE_JOIN_URL = 54;
	
}
