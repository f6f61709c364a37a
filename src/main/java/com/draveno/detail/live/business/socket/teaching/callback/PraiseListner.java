package com.draveno.detail.live.business.socket.teaching.callback;

/**
 * 点赞: the teacher praises a member ("praise" frames); the argument is the member's nickname.
 */
public interface PraiseListner {
    void praise(String nickName);
}
