/*
 * Holds constant arrays of attribute resource ids, grouped for styled attribute lookups. The class
 * is abstract and has only static members.
 */
package app.styles;

public abstract class StyleableIds {

    public static final int[] firstAttrs = {16843173, 16843551, 16844359, 2130903092, 2130903704};


    public static final int[] alphaIds = {2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588, 2130903589};

    public static final int[] indicatorIds = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903580, 2130903590, 2130903591, 2130903592, 2130904354};

    public static final int[] textIds = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    /**
     * Its first id also opens firstAttrs, so the groups overlap.
     */
    public static final int[] shadowIds = {16843173, 16844052};

}
