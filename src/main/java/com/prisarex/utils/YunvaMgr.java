/*
 * Wraps a voice IM SDK singleton so the game can log in, record and upload voice clips, and play
 * received clips one after another, reporting each outcome through NativeJavaClass emit and Toast
 * calls. The constructor builds a cache directory, initializes the SDK and registers this object
 * for event codes. SDK callbacks arrive in handleMessageEvent, which dispatches by code to the On*
 * handlers. The isLogin, isPlaying and isCancel flags link the public calls to those callbacks,
 * and listeners for the record-stop, play-start and play-end codes are added just before each
 * operation and removed in its handler.
 */
package com.prisarex.utils;

import android.util.Log;

import com.yunva.im.sdk.lib.core.YunvaImSdk;
import com.yunva.im.sdk.lib.event.MessageEvent;
import com.yunva.im.sdk.lib.event.MessageEventListener;
import com.yunva.im.sdk.lib.event.MessageEventSource;
import com.yunva.im.sdk.lib.event.RespInfo;
import com.yunva.im.sdk.lib.model.login.ImThirdLoginResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioPlayResp;
import com.yunva.im.sdk.lib.model.tool.ImAudioRecordResp;
import com.yunva.im.sdk.lib.model.tool.ImUploadFileResp;
import com.yunva.im.sdk.lib.model.tool.PlayPercentNotify;

import java.io.File;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class YunvaMgr   implements  MessageEventListener
{



    /**
     * Single shared instance, created on the first getInstance call and kept even after release.
     */
    static YunvaMgr             __INS__;
   
    private   String Appid="1003854";
    private   boolean isOversea =false;//是否海外
    private   boolean isTest=false;
    private   String  serverName="cty";
    private   boolean isLogin =false;

    /**
     * Set by stopAudioRecord and cleared by startAudioRecord; OnStopAudioRecord reads it to decide
     * whether to upload.
     */
    private boolean isCancel =false; //是否取消录音


    public static YunvaMgr getInstance() {
        if (__INS__ == null) {
            __INS__ = new YunvaMgr();
        }
        return __INS__;
    }

    // 构造函数
    YunvaMgr() {


        // The path ends with a separator so that startAudioRecord can append the file name
        // directly.
        path=NativeJavaClass.getWritablePath()  + File.separator+"yunva_im"+File.separator;
        File f=new File(path);
        if(!f.exists()){
            f.mkdir();
            Log.i("auto.amr","dir is null make one");
        }

        YunvaImSdk.getInstance().init(NativeJavaClass.getContext(),Appid, path,
                isTest,isOversea);

        // 注册SDK事件回调
        MessageEventSource.getSingleton().addLinstener(69633, this);
        MessageEventSource.getSingleton().addLinstener(69635, this);
        MessageEventSource.getSingleton().addLinstener(102409, this);
        MessageEventSource.getSingleton().addLinstener(69654, this);

        MessageEventSource.getSingleton().addLinstener(102417, this);
        MessageEventSource.getSingleton().addLinstener(102436, this);
        YunvaImSdk.getInstance().setRecordMaxDuration(60,false);
    }

    //-------------------------------logic
    public    final   String channel_word_wildcard="0x001"; //通配数据
    /**
     * Holds at most 30 clips waiting to play; Play takes them out in arrival order.
     */
    private   Queue<PlayMicStruct> playQue=new ArrayBlockingQueue<PlayMicStruct>(30,false);
    /**
     * Field initializers run before the constructor body, so this empty string is replaced by the
     * path the constructor assigns.
     */
    private   String path="";
    private  boolean isPlaying=false;

    /**
     * When already logged in, the OK event is emitted at once with no SDK round trip.
     */
    public void checkLogin(String data) { //检查是否已经登录
        if(isLogin){
            NativeJavaClass.emitOnMicLoginOK();
        }
        else{
            login(data);
        }

    }

    /**
     * data must be JSON with "nickname" and "ext" keys; a parse error or missing key is caught and
     * the method returns without any callback, and isLogin only becomes true later in OnLogin.
     */
    public void login(String data) {
        if(isLogin){
            logout();
        }
        isLogin =false;

        //绑定

        try{

            JSONObject jsdata=new JSONObject(data);

            // The account id comes from the device key, not from data.
            String uid=NativeJavaClass.GetDeviceKey();
            String nickname=jsdata.getString("nickname");
            String userChannel= jsdata.getString("ext");

            ArrayList<String> lst=new ArrayList<String>();
            lst.add(channel_word_wildcard);
            // With ext "" the list is ["0x001"]; with ext "guild7" it is ["0x001", "guild7"].
            if( !userChannel.isEmpty()) {
                lst.add(userChannel);
            }

            JSONObject unique=new JSONObject();


            unique.put("uid",uid); //我们自己账号的唯一标识
            unique.put("nickname",nickname);
            YunvaImSdk.getInstance().Binding(unique.toString(),serverName,lst);

            // Clears the playing flag so a new session can start playback; queued clips are kept.
            isPlaying=false;


        }

        catch(Exception e) {
            return ;
        }
    }

    public void logout(){
        YunvaImSdk.getInstance().logout();
        isLogin =false;
    }

    public void release() {
        MessageEventSource.getSingleton().removeLinstener( this);
        YunvaImSdk.getInstance().clearCache();
        YunvaImSdk.getInstance().release();
    }

   @Override
    public void handleMessageEvent(MessageEvent event) {

        RespInfo respInfo = event.getMessage();
        // Codes with no case here, including some registered in the constructor, fall to default
        // and are ignored.
        switch (event.getbCode()) {

            case 102402:
                OnStopAudioRecord(respInfo);
                break;
            case 102404:
                OnPlayOver(respInfo);
                break;
            case 69635:

                OnLogin(respInfo);
                break;
            case 102417:
                OnUploadFile(respInfo);
                break;
            case 102422:
                OnPlayStart(respInfo);
                break;
            default:
                break;
        }
    }

    //-----------------------------logic
    private  void  OnUploadFile(RespInfo respInfo){

        ImUploadFileResp resp=(ImUploadFileResp) respInfo.getResultBody();
        // A result of 0 sends the file URL to the game; any other value shows a toast and emits a
        // failure.
        if(resp.getResult()==0) {
            Log.i("Mic", "上传成功" + resp.getFileId());
            NativeJavaClass.emitMicUrl(resp.getFileUrl());

        }
        else{
            NativeJavaClass.Toast("语音发送失败");
            NativeJavaClass.emitMicFail();
        }
    }

    private  void  Play(){

        Log.i("Mic","Play");

        // While a clip plays the queued item waits; OnPlayOver starts it.
        if(isPlaying){
            return;
        }
        // isPlaying is known to be false at this point, so assigning it again here changes
        // nothing.
        if(playQue.isEmpty()){
            isPlaying=false;
            return;
        }
        // Halts any SDK playback before the next queued clip starts.
        YunvaImSdk.getInstance().stopPlayAudio();


        // Both listeners are added again for every clip because OnPlayStart and OnPlayOver remove
        // them.
        MessageEventSource.getSingleton().addLinstener(102422, this);
        MessageEventSource.getSingleton().addLinstener(102404, this);
        isPlaying=true;
        PlayMicStruct pms= playQue.remove();
        YunvaImSdk.getInstance().playAudio(pms.url,"",pms.uid);
    }

    public void playAudio(String uid,String url ) {
        //保存url
        Log.i("Mic","playAudio");
        // ArrayBlockingQueue.offer drops the clip once 30 clips are waiting.
        playQue.offer(new PlayMicStruct(uid,url) );
        Play();

    }

    private   void  OnPlayStart(RespInfo respInfo){
        PlayPercentNotify m =  (PlayPercentNotify) respInfo.getResultBody();
        // Only a notification at 100 emits play-start; the listener is then removed, so later
        // percent events for this clip are not delivered.
        if(m.getPercent()==100){
            NativeJavaClass.emitMicPlayStart(m.getExt());
            MessageEventSource.getSingleton().removeLinstener(102422, this);
        }

    }

    private  void  OnPlayOver(RespInfo respInfo){
        // Play adds this listener again if another clip is waiting.
        MessageEventSource.getSingleton().removeLinstener(102404, this);

        ImAudioPlayResp resp= (ImAudioPlayResp) respInfo.getResultBody();
        NativeJavaClass.emitMicPlayEnd(resp.getExt());
        isPlaying=false;
        Play();
    }

    private  void  OnLogin(RespInfo respInfo){
        ImThirdLoginResp resp=(ImThirdLoginResp) respInfo.getResultBody();
        // Extra login responses after a success are ignored.
        if(isLogin)
            return;

        // Success is judged by the event's result code, while the body only supplies the failure
        // text.
        if(  respInfo.getResultCode()==0){
            Log.i("Mic","登录成功");
            NativeJavaClass.emitOnMicLoginOK();
            isLogin=true;
        }
        else{
            NativeJavaClass.Toast("语音链接失败："+resp.getDescribe() );
            isLogin=false;
        }
    }

    private  void  OnStopAudioRecord(RespInfo respInfo){
        Log.i("Mic","OnStopAudioRecord");
        // A cancelled recording is not uploaded, and the return comes before the listener removal.
        if(isCancel)return ;
        MessageEventSource.getSingleton().removeLinstener(102402, this);
        ImAudioRecordResp resp=(ImAudioRecordResp) respInfo.getResultBody();
        // Clips with a time below 1000 get a toast and are not uploaded; a time of 800 stops here.
        if(resp.getTime()<1000){
            NativeJavaClass.Toast("录音时长小于一秒！" );
            return ;
        }

              Log.i("Mic","uploadMic");
            // The upload result comes back as event 102417, which handleMessageEvent routes to
            // OnUploadFile.
            YunvaImSdk.getInstance().uploadFile(resp.getStrfilepath(),"abc");//ext是自定义扩展字段
    }

    public void stopAudioRecord(boolean  isCancel) {

        // The flag is set before the stop call because the resulting stop event is checked against
        // it in OnStopAudioRecord.
        this.isCancel=isCancel;
        YunvaImSdk.getInstance().stopAudioRecord();
    }

    public void startAudioRecord( ) {

        // Without a completed login the call returns with no event to the game.
        if(!isLogin)return ;//链接失败则无法录音

        isCancel=false;
        // Registered before recording starts so that the stop event reaches OnStopAudioRecord.
        MessageEventSource.getSingleton().addLinstener(102402, this);
        // Every recording is written to the same auto.amr file, replacing the last one.
        boolean isSuccess=YunvaImSdk.getInstance().startAudioRecord( path+ "auto.amr" ,"", (byte)0 );
        if(isSuccess) {
            NativeJavaClass.emitMicStart();
        } else {
            ((AppActivity) AppActivity.getContext()).verifyRecordAudioPermissions();
        }
    }

    /**
     * The queue is not cleared; resetting the flag lets the next playAudio call start the next
     * clip.
     */
    public void stopPlayAudio() {

        YunvaImSdk.getInstance().stopPlayAudio();
        isPlaying=false;
    }

    //----------------
    class  PlayMicStruct{
        /**
         * Passed as the third argument of the SDK playAudio call; the play handlers send the
         * response's ext on to the game.
         */
        String uid;
        String url;
        PlayMicStruct( String uid,String url){
            this.uid=uid;
            this.url=url;
        }
    }

}
