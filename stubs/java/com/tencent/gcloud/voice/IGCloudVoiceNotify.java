// Stand-in for the GVoice SDK's notify interface: the engine's callbacks, delivered by GCloudVoiceEngine.Poll().
package com.tencent.gcloud.voice;

public interface IGCloudVoiceNotify {
    void OnJoinRoom(int code, String roomName, int memberID);
    void OnStatusUpdate(int status, String roomName, int memberID);
    void OnQuitRoom(int code, String roomName);
    void OnMemberVoice(int[] members, int count);
    void OnUploadFile(int code, String filePath, String fileID);
    void OnDownloadFile(int code, String filePath, String fileID);
    void OnPlayRecordedFile(int code, String filePath);
    void OnApplyMessageKey(int code);
    void OnSpeechToText(int code, String fileID, String result);
    void OnRecording(char[] pAudioData, int nDataLength);
    void OnStreamSpeechToText(int code, int seq, String result);
}
