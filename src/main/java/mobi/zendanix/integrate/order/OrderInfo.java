/*
 * Immutable holder of one order id, which pay fills with the game's cp order id.
 */
package mobi.zendanix.integrate.order;

/**
 * 订单信息
 */
public class OrderInfo {

    private final String orderId;

    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
