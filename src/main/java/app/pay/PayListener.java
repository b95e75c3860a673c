package app.pay;

import com.pay.paytypelibrary.base.OrderInfo;

/**
 * Receives either a filled OrderInfo or an error message. The message can be null when it comes
 * from an exception.
 */
public interface PayListener {

  /**
   * 生成订单成功
   *
   * @param orderInfo 订单信息对象
   */
  void onOrderReady(OrderInfo orderInfo);

  /**
   * 生成订单失败
   *
   * @param message 错误信息
   */
  void onError(String message);
}
