package com.rendano.mxx.carassess.model;

import com.norvario.common.annotation.NotProguard;

import java.util.List;

import www.fen360.com.data.LocalData;

/**
 * This is the series list response. Each CarSeriesOne is one maker group, named by mum.
 */
@NotProguard
public class CarSeries extends LocalData {
    public List<CarSeriesOne> resultList;

    @NotProguard
    public class CarSeriesOne {
        public String mum;
        public List<CarSeriesTwo> list;
    }
}
