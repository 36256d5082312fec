/*
 * Holds the subscription list nested three levels deep: the response, each subscription, and each
 * subscription's sub-plans. The shared code and msg come from SubscriptionBaseBean. Both nested
 * classes are Serializable, so a subscription can be put into an Intent or Bundle. Every field has
 * only a getter. Prices are kept as strings with a separate currency sign, so formatting is left
 * to whoever displays them.
 */
package com.aldenex.remote.multivv.bean.subscription;

import java.io.Serializable;
import java.util.List;

/**
 * The user's subscriptions. subscriptions is null when the response has none.
 */
public class SubscriptionBean extends SubscriptionBaseBean {
    private List<SubscriptionsBean> subscriptions;

    public List<SubscriptionsBean> getSubscriptions() {
        return subscriptions;
    }

    /**
     * One subscription. Times are in milliseconds; status 1, 2 and 3 are told apart by the list.
     */
    public static class SubscriptionsBean implements Serializable {
        private long subscriptionId;
        private String clientPlanInstanceId;
        private String cpName;
        private String cpPlanName;
        private String planPicUrl;
        /**
         * The price is text, not a number, so it is shown as given; any arithmetic must parse it
         * first.
         */
        private String totalPrice;
        private String currencySign;
        private int chargeCycle;
        private int subscriptionStatus;
        /**
         * The time fields are longs because millisecond timestamps exceed the int range.
         */
        private long nextChargeTime;
        private long trialEndTime;
        /**
         * Defaults to false when the response omits it.
         */
        private boolean canReactive;
        /**
         * Null when absent, like the outer list, so check it before iterating.
         */
        private List<SubPlansBean> subPlans;

        public long getSubscriptionId() {
            return subscriptionId;
        }

        public String getClientPlanInstanceId() {
            return clientPlanInstanceId;
        }

        public String getCpName() {
            return cpName;
        }

        public String getCpPlanName() {
            return cpPlanName;
        }

        public String getPlanPicUrl() {
            return planPicUrl;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getCurrencySign() {
            return currencySign;
        }

        public int getChargeCycle() {
            return chargeCycle;
        }

        public int getSubscriptionStatus() {
            return subscriptionStatus;
        }

        public long getNextChargeTime() {
            return nextChargeTime;
        }

        public long getTrialEndTime() {
            return trialEndTime;
        }

        public boolean isCanReactive() {
            return canReactive;
        }

        public List<SubPlansBean> getSubPlans() {
            return subPlans;
        }

        /**
         * A plan inside one subscription. It must be Serializable as well, because serialising a
         * subscription also serialises its subPlans, and a non-serializable element would make
         * that fail.
         */
        public static class SubPlansBean implements Serializable {
            private long planId;
            private String planTitle;
            private String price;
            private String currencySign;
            /**
             * A ready-made text description of the cycle, unlike the parent's numeric chargeCycle.
             */
            private String chargeCycleDesc;

            public long getPlanId() {
                return planId;
            }

            public String getPlanTitle() {
                return planTitle;
            }

            public String getPrice() {
                return price;
            }

            public String getCurrencySign() {
                return currencySign;
            }

            public String getChargeCycleDesc() {
                return chargeCycleDesc;
            }
        }
    }
}
