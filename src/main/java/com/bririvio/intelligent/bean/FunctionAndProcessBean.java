/*
 * Mirrors a paged reply: the rows sit at page.list, not at a top-level data field, so readers go
 * through getPage().getList() and guard each step against null.
 */
package com.bririvio.intelligent.bean;

import java.util.List;

/**
 * lock/selectModelFunctionList 的应答：每个型号一行，data 为逗号分隔的功能码
 */
public class FunctionAndProcessBean {

    private int code;
    private String msg;
    private FunctionAndProcessPage page;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public FunctionAndProcessPage getPage() {
        return page;
    }

    public static class FunctionAndProcessPage {
        private List<FunctionAndProcessList> list;

        public List<FunctionAndProcessList> getList() {
            return list;
        }

        public static class FunctionAndProcessList {
            private String productModel;
            /**
             * Comma-separated function codes as one string; split on "," to test for one, e.g.
             * "1,5,7" gives three codes.
             */
            private String data;

            public String getProductModel() {
                return productModel;
            }

            public String getData() {
                return data;
            }
        }
    }
}
