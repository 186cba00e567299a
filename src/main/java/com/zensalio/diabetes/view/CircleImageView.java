/*
 * An ImageView that holds a ring slot for CircleLayout, along with a profile id and a server id.
 * position is the slot it rests in and targetPosition is the slot it is moving toward. When the
 * two are equal the item is at rest.
 */
package com.zensalio.diabetes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

//用于充当 CircleLayout 的 子 View
public class CircleImageView extends ImageView {

    private int position = 0;      //基础位置
    private int targetPosition = 0; //目标位置
    private int profileId;
    private String serverId;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A profileId of 0 counts as the default profile. 0 is also the int default when setProfileId
     * is never called.
     */
    public boolean isDefaultProfile() {
        return profileId == 0;
    }

    public int getPosition() {
        return position;
    }

    public int getProfileId() {
        return profileId;
    }

    public String getServerId() {
        return serverId;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    /**
     * Writing both fields puts the item at rest in the given slot, so the next rotation step picks
     * a new target from here.
     */
    public void setPosition(int position) {
        this.position = position;
        this.targetPosition = position;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setSeverId(String severId) {
        this.serverId = severId;
    }

    public void setTargetPosition(int targetPosition) {
        this.targetPosition = targetPosition;
    }

}
