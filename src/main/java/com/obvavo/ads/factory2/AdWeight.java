/*
 * Holds one ad's weight and the half-open range [minInterval, maxInterval) that the weight covers
 * during a weighted draw; clones let a draw assign ranges without changing the stored weight.
 */
package com.obvavo.ads.factory2;

import com.obvavo.core.tool.LogTool;

/**
 * 封装 权重的一系列操作
 */
public class AdWeight implements Cloneable{

    public int weight;
    public int maxInterval ;
    public int minInterval;

    public AdWeight(){
    }

    public AdWeight(int weight){
        this.weight = weight;
    }

    /**
     * For example, the range [30,100) accepts 30 and 99 but not 100.
     */
    public boolean checkWeight(int randomWeight){
        return randomWeight >= minInterval && randomWeight < maxInterval;
    }

    @Override
    public AdWeight clone() {
        AdWeight adWeight;
        try {
            adWeight = (AdWeight)super.clone();
        } catch (CloneNotSupportedException e) {
            LogTool.e("AdWeight","deepCopy adWeight object fail",e);
            adWeight = new AdWeight(weight);
        }
        return adWeight;
    }
}
