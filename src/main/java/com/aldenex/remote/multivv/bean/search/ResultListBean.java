/*
 * Pairs a product string with a word name, both null until set. It has no toString override, so
 * printing one gives Object's class-name-and-hash form.
 */
package com.aldenex.remote.multivv.bean.search;

public class ResultListBean{

        private String product;
        private String wordName;

        public String getProduct() {
            return product;
        }

        public String getWordName() {
            return wordName;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setWordName(String wordName) {
            this.wordName = wordName;
        }

}
