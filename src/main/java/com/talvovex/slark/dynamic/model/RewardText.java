package com.talvovex.slark.dynamic.model;

import java.util.ArrayList;

/**
 * A reward as the data files and the server write it; an amount left out is null.
 */
public class RewardText {
    public Integer gems;
    public Integer gold;
    public Integer tickets;
    public ArrayList<String> heroes;
    public ArrayList<String> equipments;
}
