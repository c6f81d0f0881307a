package unnamed;

import android.view.View;

/**
 * 存储模块用户交互监听器，可以监听到界面所有的按键点击
 * 
 */
public interface StorageManagerListener
{
    /**
     * 删除云服务
     * @param item
     */
    void onItemLogout(StorageListItem item);

    /**
     * 点击上传
     */
    void onUpload();

    /**
     * 点击返回上级
     */
    void onBack();
    
    /**
     * Fired by the single entry of the more-button popup, after the popup is dismissed.
     */
    void onMore();

    /**
     * 点击快捷设置
     */
    void onSetting();
    
    void onTabSelected(int position);
    
    /**
     * 重试事件
     */
    void onRetry();
    
    /**
     * 点击了某个item
     * 
     * @param item
     */
    void onItemSelect( StorageListItem item);

    /**
     * 点击注销
     */
    void onLogout();

    /**
     * Fired by the close button, whose visibility follows onBackVisibleChanged in
     * StorageManagerView.
     */
    void onClose();

    /**
     * 管理模式关闭事件
     */
    void onManageClose();

    /**
     * 结果
     * @param curTabIndex
     * @param pathItem
     */
    void onResult(int curTabIndex, PathItem pathItem);

    /**
     * 自定义内容
     * 
     * @param view
     */
    void onCustomView(View view);
    
    /**
     * 删除事件
     * 
     * @param item
     */
    void onItemDelete(StorageListItem item);
    
    /**
     * 编辑事件
     * 
     * @param item
     */
    void onItemEdit(StorageListItem item);

}
