/*
 * Renders a centred system tip in the chat list for a request message: `bindData` takes a
 * LeanCloud `AVIMTextMessage`, reads its `applytype` and `applystatus` attributes and sets one
 * fixed sentence in the tip view. Per the inline comments, the type selects what is requested (1 a
 * BP view, 2 a phone exchange, 3 the third exchange kind) and the status selects request,
 * agreement or refusal. `MessageHelper.fromMe` then picks the sender's or the receiver's wording.
 */
package com.prinero.lib.leanchatlib.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.prinero.lib.leanchatlib.controller.MessageHelper;
import com.prinero.tv.R;
import com.prinero.tv.main.util.SpUtils;

import java.util.Map;

public class ChatItemTipHolder extends CommonViewHolder {
    protected TextView contentView;
    /**
     * The superclass inflates the centre-tip layout, so `initView` runs after `super` because only
     * then does `itemView` exist for the lookup.
     */
    public ChatItemTipHolder(Context context, ViewGroup root) {
        super(context, root, R.layout.chat_item_center_tip_layout);
        initView();
    }

    private void initView() {
        contentView = (TextView) itemView.findViewById(R.id.chat_center_tipt_tv_content);
    }

    @Override
    public void bindData(Object o) {
        try {
            // A non-text message fails this cast, and any such exception is caught and printed.
            // The view is then left unchanged and the list keeps drawing.
            AVIMTextMessage message = (AVIMTextMessage) o;
            Map<String,Object> map = message.getAttrs();
            // Messages without attributes get no text set here.
            if (map != null){
                initTipShow(map,message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initTipShow(Map<String,Object> map,AVIMTextMessage message) {
        // Attribute values may arrive as `String` or `Integer`, so both are normalised to a
        // string. For example, `Integer` 2 becomes "2". A missing key or any other type stays "",
        // which matches no branch, so no text is set.
        String applyType = "";
        if (map.get("applytype") instanceof String ){
            applyType = (String) map.get("applytype");
        }else if (map.get("applytype") instanceof Integer){
            applyType = (Integer) map.get("applytype") + "";
        }
        String applyStatus = "";
        if (map.get("applystatus") instanceof String ){
            applyStatus = (String) map.get("applystatus");
        }else if (map.get("applystatus") instanceof Integer){
            applyStatus = (Integer)map.get("applystatus") + "";
        }

        // 1 bp 2 电话 3 微信
        if ("1".equals(applyType)){
            // 1 申请 2 同意 3 拒绝
            if ("1".equals(applyStatus)){
                // 发给对方是申请 对方收到是是请求
                if (MessageHelper.fromMe(message)){
                    SpUtils.getInstance().getString("orther_project_name","");
                    // For each type and status, a message sent by the current user gets the
                    // first-person wording, such as "you have applied". The peer's copy gets the
                    // "the other side" wording.
                    contentView.setText("您已申请查看BP");
                }else {
                    contentView.setText("对方发来查看BP的申请");
                }
            }else if("2".equals(applyStatus)){
                // 发给对方是同意 对方收到是对方同意查看
                if (MessageHelper.fromMe(message)){
                    contentView.setText("您已同意对方查看BP");
                }else {
                    contentView.setText("对方已同意您查看BP");
                }
            }else if("3".equals(applyStatus)){
                // 发给对方是拒绝 对方收到是对方拒绝查看
                if (MessageHelper.fromMe(message)){
                    contentView.setText("您已拒绝对方查看BP");
                }else {
                    contentView.setText("对方已拒绝您查看BP");
                }
            }
        }else if("2".equals(applyType)){
            // 1 申请 2 同意 3 拒绝
            if ("1".equals(applyStatus)){
                // 发给对方是申请 对方收到是是请求
                if (MessageHelper.fromMe(message)){
                    // This branch handles type "2". It follows the same status-then-sender pattern
                    // as the type "1" branch above.
                    contentView.setText("交换电话的申请已发送");
                }else {
                    contentView.setText("对方发来交换电话的申请 ");
                }
            }else if("2".equals(applyStatus)){
                // 发给对方是同意 对方收到是对方同意交换
                if (MessageHelper.fromMe(message)){
                    contentView.setText("您已同意与对方交换电话");
                }else {
                    contentView.setText("对方已同意与您交换电话 ");
                }
            }else if("3".equals(applyStatus)){
                // 发给对方是拒绝 对方收到是对方拒绝交换
                if (MessageHelper.fromMe(message)){
                    contentView.setText("您已拒绝与对方交换电话 ");
                }else {
                    contentView.setText("对方拒绝了与您交换电话 ");
                }
            }
        }else if("3".equals(applyType)){
            // 1 申请 2 同意 3 拒绝
            if ("1".equals(applyStatus)) {
                // 申请
                if (MessageHelper.fromMe(message)) {
                    // This branch handles type "3". Any status other than "1", "2" or "3" falls
                    // through every branch and leaves the text as it was.
                    contentView.setText("交换微信的申请已发送");
                } else {
                    contentView.setText("对方发来交换微信的申请 ");
                }
            } else if ("2".equals(applyStatus)) {
                // 同意
                if (MessageHelper.fromMe(message)) {
                    contentView.setText("您已同意与对方交换微信");
                } else {
                    contentView.setText("对方已同意与您交换微信 ");
                }
            } else if ("3".equals(applyStatus)) {
                // 拒绝
                if (MessageHelper.fromMe(message)) {
                    contentView.setText("您已拒绝与对方交换微信");
                } else {
                    contentView.setText("对方拒绝了与您交换微信");
                }
            }
        }

    }
}
