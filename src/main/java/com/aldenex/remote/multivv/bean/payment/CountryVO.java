/*
 * Response holder for a country list: a code and msg pair plus one entry per country, shaped as in
 * the sample below.
 */
package com.aldenex.remote.multivv.bean.payment;

import java.util.List;

public class CountryVO {


    /**
     * code : 0
     * msg : Success
     * countryList : [{"countryEnglishName":"Afghanistan","countryCodeAlpha2":"AF","countryCodeAlpha3":"AFG","isSelect":false},{"countryEnglishName":"Aland Islands","countryCodeAlpha2":"AX","countryCodeAlpha3":"ALA","isSelect":false},{"countryEnglishName":"Albania","countryCodeAlpha2":"AL","countryCodeAlpha3":"ALB","isSelect":false},{"countryEnglishName":"Algeria","countryCodeAlpha2":"DZ","countryCodeAlpha3":"DZA","isSelect":false},{"countryEnglishName":"American Samoa","countryCodeAlpha2":"AS","countryCodeAlpha3":"ASM","isSelect":false},{"countryEnglishName":"Andorra","countryCodeAlpha2":"AD","countryCodeAlpha3":"AND","isSelect":false},{"countryEnglishName":"Angola","countryCodeAlpha2":"AO","countryCodeAlpha3":"AGO","isSelect":false},{"countryEnglishName":"Malaysia","countryCodeAlpha2":"MY","countryCodeAlpha3":"MYS","isSelect":true}]
     */

    public String code;
    public String msg;
    /**
     * Null when the response carries no list; each entry's own toString is used when this object
     * is printed.
     */
    public List<CountryListDTO> countryList;

    @Override
    public String toString() {
        // Concatenates the fields directly, so a null list prints as "null" and a filled list
        // prints each element through CountryListDTO.toString.
        return "CountryDTO{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", countryList=" + countryList +
                '}';
    }

    /**
     * One country row with its English name, two code forms and a selection flag, as in the sample
     * entries above.
     */
    public static class CountryListDTO {
        /**
         * countryEnglishName : Afghanistan
         * countryCodeAlpha2 : AF
         * countryCodeAlpha3 : AFG
         * isSelect : false
         */

        public String countryEnglishName;
        public String countryCodeAlpha2;
        public String countryCodeAlpha3;
        /**
         * Defaults to false, so a row whose data sets no value reads as unselected; in the sample
         * only one row out of eight has it true.
         */
        public boolean isSelect;

        @Override
        public String toString() {
            return "CountryListDTO{" +
                    "countryEnglishName='" + countryEnglishName + '\'' +
                    ", countryCodeAlpha2='" + countryCodeAlpha2 + '\'' +
                    ", countryCodeAlpha3='" + countryCodeAlpha3 + '\'' +
                    ", isSelect=" + isSelect +
                    '}';
        }
    }
}
