/*
 * Defines the contract for a zoomable photo view: zoom can be enabled or disabled, and the display
 * restored or toggled between scales. ActionListener reports start and end events, and
 * DoubleTabScale names the two double-tap fit modes with int codes.
 */
package com.miterix.xphotoview;

public interface IXphotoView {
  /** 开始、结束监听 */
  interface ActionListener {
    void onStart();

    void onEnd();
  }

  // 是否可以缩放
  void setZoomable(boolean zoomable);

  // 恢复显示状态
  void restore();

  // 切换缩放状态
  void toggleScale();

  /**
   * 双击缩放的适配方式
   */
  enum DoubleTabScale {
    /**
     * 裁剪
     */
    CENTER_CROP(1),
    /**
     * 缩放
     */
    CENTER_INSIDE(2);

    public final int value;

    private DoubleTabScale(int value) {
      this.value = value;
    }

    /**
     * Any value other than 1 or 2, such as 0, falls back to CENTER_CROP.
     */
    public static DoubleTabScale valueOf(int value) {
      switch (value) {
        case 1:
          return CENTER_CROP;
        case 2:
          return CENTER_INSIDE;
        default:
          return CENTER_CROP;
      }
    }
  }
}
