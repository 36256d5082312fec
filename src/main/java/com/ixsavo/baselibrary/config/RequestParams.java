/*
 * Names of request parameter keys, held as public static String fields so callers refer to a field
 * instead of repeating the literal. The fields are not final, so an assignment anywhere changes
 * the key for every later reader in the process. The literals mix snake_case bill_ keys with
 * camelCase session and pin keys, so each spelling must be kept exactly as written.
 */
package com.ixsavo.baselibrary.config;

/** @hide */
public class RequestParams extends ParamsBase{
    public static String emptyKey = "";
    /**
     * The bill_ keys use snake_case, while the session and pin keys below use camelCase.
     */
    public static String billCountryName = "bill_country";
    public static String billPostalCodeName = "bill_postal_cd";
    public static String sessionIdName = "sessionId";
    public static String authKeyName = "authKey";
    public static String requestUuidName = "requestUUID";
    public static String apiVersionName = "apiVersion";
    public static String sourceTypeName = "sourceType";
    public static String languageCodeName = "languageCode";
    public static String locationCodeName = "locationCode";
    public static String tokenName = "token";
    public static String pinTypeName = "pinType";
    public static String pinName = "pin";
    public static String oldPinName = "oldPin";
    public static String newPinName = "newPin";
    public static String clientNoName = "client_no";
    public static String modeName = "mode";
    /**
     * inSessionID and sessionId differ in prefix and in the case of the last letters, and they are
     * two separate keys.
     */
    public static String inSessionIdName = "inSessionID";
    public static String formOfPaymentName = "formOfPayment";
    public static String clientMasterPlanInstanceIdName = "client_master_plan_instance_id";
    public static String billStateProvName = "bill_state_prov";
    public static String billCityName = "bill_city";
    public static String billAddress1Name = "bill_address1";
    public static String billEmailName = "bill_email";
    public static String billPhoneName = "bill_phone";
    public static String billFirstNameName = "bill_first_name";
    public static String billLastNameName = "bill_last_name";
    public static String emptyValue = "";
    /**
     * Month and year are sent as two separate keys.
     */
    public static String ccExpMmName = "cc_exp_mm";
    public static String ccExpYyyyName = "cc_exp_yyyy";
}
