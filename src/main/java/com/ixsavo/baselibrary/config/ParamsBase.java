package com.ixsavo.baselibrary.config;

/** @hide */
public class ParamsBase {
}
