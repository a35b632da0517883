/*
 * Declares one no-argument callback for implementers to learn that a dialog closed.
 */
package com.velritra.huawei.protocol;

public interface ICloseDlgListener {
    /**
     * 关闭对话框
     */
    public void onCloseDlg();
}
