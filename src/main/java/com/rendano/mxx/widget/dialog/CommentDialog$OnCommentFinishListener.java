package com.rendano.mxx.widget.dialog;

/**
 * Gets the typed text on send or Enter. The text may be empty.
 */
public interface CommentDialog$OnCommentFinishListener {

    public void onComment(String comment);
}
