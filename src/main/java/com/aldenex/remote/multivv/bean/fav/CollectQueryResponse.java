/*
 * Holds a query result on top of the inherited BaseCollect fields: a list of RecordsBean plus
 * result code, error code and description, start row and total count. It has only the implicit
 * no-arg constructor, so BaseCollect's public constructor runs and leaves the inherited fields
 * null apart from their defaults.
 */
package com.aldenex.remote.multivv.bean.fav;

import java.util.List;

public class CollectQueryResponse extends BaseCollect {
  private List<RecordsBean> records;
  /**
   * These package-private fields are reached from outside the package only through the getters and
   * setters; the ints read 0 until set.
   */
  int resultCode;
  int errorCode;
  String errorDesc;
  String startRow;
  int totalCount;

  public int getErrorCode () {
    return errorCode;
  }

  public String getErrorDesc () {
    return errorDesc;
  }

  public List<RecordsBean> getRecords () {
    return records;
  }

  public int getResultCode () {
    return resultCode;
  }

  public String getStartRow () {
    return startRow;
  }

  public int getTotalCount () {
    return totalCount;
  }

  public void setErrorCode (int errorCode) {
    this.errorCode = errorCode;
  }

  public void setErrorDesc (String errorDesc) {
    this.errorDesc = errorDesc;
  }

  public void setRecords (List<RecordsBean> records) {
    this.records = records;
  }

  public void setResultCode (int resultCode) {
    this.resultCode = resultCode;
  }

  public void setStartRow (String startRow) {
    this.startRow = startRow;
  }

  public void setTotalCount (int totalCount) {
    this.totalCount = totalCount;
  }

  @Override
  public String toString() {
    return "CollectQueryResponse{" +
            "records=" + records +
            ", resultCode=" + resultCode +
            ", errorCode=" + errorCode +
            ", errorDesc='" + errorDesc + '\'' +
            ", startRow=" + startRow +
            ", totalCount=" + totalCount +
            '}';
  }
}
