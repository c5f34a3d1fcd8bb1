/*
 * One series row; CarSeriesSelectPresenter creates type-1 rows itself and fills only their name
 * with a group heading.
 */
package com.rendano.mxx.carassess.model;

import com.norvario.common.annotation.NotProguard;

import www.fen360.com.data.LocalData;

@NotProguard
public class CarSeriesTwo extends LocalData{
    //type为1的时候是分组标题
    public int type=0;
    public String logo;
    public String name;
    public String slug;
}
