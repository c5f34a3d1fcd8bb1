/*
 * Model-list response: groups of models, each keyed by a year string and holding the CarTypeTwo
 * rows shown under it.
 */
package com.rendano.mxx.carassess.model;

import com.norvario.common.annotation.NotProguard;

import java.util.List;

import www.fen360.com.data.LocalData;

@NotProguard
public class CarType extends LocalData{
    public List<CarTypeOne> resultList;

    @NotProguard
    public class CarTypeOne{
        public String year;
        public List<CarTypeTwo> list;
    }
}
