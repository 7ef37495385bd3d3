/*
 * Keeps the signed-in user's profile in SpUtils key-value storage: one SaveCacheData overload
 * stores fields from a login result, the other refreshes them from a user-center detail, and
 * deletCacheData removes them at logout, closes the chat client and clears cached data. A single
 * lazily created instance holds the application context captured on first access, which
 * deletCacheData needs for the cache clear. The loseefficacy flag links the steps: deletCacheData
 * sets it to true and a login save with a user removes it.
 */
package com.prinero.tv.utils;

import android.content.Context;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.prinero.lib.leanchatlib.controller.ChatManager;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.domain.LoginDetailBean;
import com.prinero.tv.main.util.SpUtils;

public class CacheUtils {
	
	/**
	 * Set only inside getInstace when the instance is first created, so it stays null until
	 * getInstace has run once.
	 */
	private static Context context;
	
	   private static CacheUtils cacheUtils = null;
	   
	
	    /**
	     * Synchronized so two threads calling at once cannot both see null, build two instances
	     * and write context twice.
	     */
	    public static synchronized CacheUtils getInstace()
	    {
	    	if(cacheUtils==null){
	    		cacheUtils = new CacheUtils();
	    		context = YiJianApplication.getContext();
	    	}
	        return cacheUtils;
	    }
	    private CacheUtils(){
	    }
	    
	    /**
	     * 清除用户ID，TOKEN等信息
	     */
	    public void deletCacheData(){
	    	SpUtils.getInstance().remove("avatarname");
	    	SpUtils.getInstance().remove("isappraiser");
	    	SpUtils.getInstance().remove("iscomplete");
	    	SpUtils.getInstance().remove("isuploadicon");
	    	SpUtils.getInstance().remove("usernum");
	    	SpUtils.getInstance().remove("islogined");
	    	SpUtils.getInstance().remove("qiliutoken");
	    	SpUtils.getInstance().remove("isfirstincomment");
	    	SpUtils.getInstance().remove("token");
	    	SpUtils.getInstance().remove("userinfo");
	    	SpUtils.getInstance().remove("userid");
	    	SpUtils.getInstance().remove("nickname");
	    	SpUtils.getInstance().remove("privince");
	    	SpUtils.getInstance().remove("privince");
	    	SpUtils.getInstance().remove("city");
	    	SpUtils.getInstance().remove("company");
	    	SpUtils.getInstance().remove("position");
	    	// Written among the removals rather than removed: true marks the stored session as
	    	// ended until a login SaveCacheData removes the flag.
	    	SpUtils.getInstance().save("loseefficacy", true);
	    	SpUtils.getInstance().remove("email");
	    	SpUtils.getInstance().remove("avatar");
	    	SpUtils.getInstance().remove("weixin");
	    	// deletCacheData neither waits for nor checks the close result; the callback ignores
	    	// both the client and the error.
	    	ChatManager.getInstance().closeWithCallback(new   AVIMClientCallback(){

				@Override
				public void done(AVIMClient client, AVIMException e) {
				}
	    		
	    	});
	    	DataCleanManager.clearAllCache(context);
	    }  
	    
	    /**
	     * 保存登录返回的数据
	     * @param result
	     */
        public void SaveCacheData(LoginDetailBean.Result result){
	    	// Only result.user is checked; when it is null nothing is written, not even the token,
	    	// and an earlier loseefficacy flag stays set.
	    	if(result.user!=null){
	    		//token
	    		SpUtils.getInstance().save("token", result.token);
	    		//用户头像名称
	    		SpUtils.getInstance().save("avatarname", result.user.avatarname);
	    		//用户昵称
	    		SpUtils.getInstance().save("nickname", result.user.nickname);
	    		//职位
	    		SpUtils.getInstance().save("position", result.user.position);
	    		//公司
	    		SpUtils.getInstance().save("company", result.user.company);
	    		//七牛token
	    		SpUtils.getInstance().save("qiliutoken", result.qiniutoken);
	    		//电话号码
	    		SpUtils.getInstance().save("usernum", result.user.mobile);
	    		//微信号
	    		SpUtils.getInstance().save("weixin",result.user.weixin);
	    		//用户头像
	    		SpUtils.getInstance().save("avatar", result.user.avatar);
	    		SpUtils.getInstance().save("isappraiser", result.user.isappraiser);
	    		//用户ID
	    		SpUtils.getInstance().save("userid", result.user.user_id);
	    		SpUtils.getInstance().remove("loseefficacy");
	    		
	    	}
	    }
        /**
         *  重置用户相关信息
         * @param result
         */
        public void SaveCacheData(CenterDetailBean.CenterUserDetail result){
	    	// A null detail leaves every stored value untouched. Here the user id comes from uid,
	    	// while the login overload reads user_id.
	    	if(result!=null){
	    		//昵称
	    		SpUtils.getInstance().save("nickname", result.nickname);
	    		//职位
	    		SpUtils.getInstance().save("position", result.position);
	    		//公司
	    		SpUtils.getInstance().save("company", result.company);
	    		//微信
	    		SpUtils.getInstance().save("weixin", result.weixin);
	    		//用户头像
	    		SpUtils.getInstance().save("avatar", result.avatar);
	    		SpUtils.getInstance().save("isappraiser", result.isappraiser);
	    		//身份
	    		SpUtils.getInstance().save("identity", result.identity);
	    		//是否认证过
	    		SpUtils.getInstance().save("auth", result.auth);
	    		//消息数量
	    		SpUtils.getInstance().save("msgtotal", result.msgtotal);
	    		//公司ID
	    		SpUtils.getInstance().save("cid", result.cid);
	    		//商业计划书
	    		SpUtils.getInstance().save("bpurl", result.bpurl);
	    		//用户ID
	    		SpUtils.getInstance().save("userid", result.uid);
	    	}
	    }
	  
}
