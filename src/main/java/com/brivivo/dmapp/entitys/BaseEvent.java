package com.brivivo.dmapp.entitys;

/**
 * The EventBus events of the app, one nested class per event.
 */
public class BaseEvent {

    /**
     * A payment finished. The type is empty for a balance or Alipay payment and "wxPay" when the
     * WeChat pay callback posts it.
     */
    public static class PaySuccess {
        /**
         * May be null or empty, so test it with "wxPay".equals(type).
         */
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * A knowledge point was done again or cleared: complete is "true" or "false".
     */
    public static class RoomAnew {
        /**
         * A string, not a boolean, so compare it with "true".
         */
        private String complete;

        public String getComplete() {
            return complete;
        }

        public void setComplete(String complete) {
            this.complete = complete;
        }
    }

    /**
     * The unread-message flags in the settings ("unRead") changed.
     */
    public static class UnReadMessage {
    }
}
