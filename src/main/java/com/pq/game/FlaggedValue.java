/*
 * An immutable triple of label, count and flag that serializes to "label;count;flag" text, which
 * parse splits back into the same fields.
 */
package com.pq.game;

/**
 * 标记值，通过String, int, boolean三个字段来表示
 */
public final class FlaggedValue {

    private final String label;
    private final int count;
    private final boolean flag;

    /**
     * 通过名称和数值创建，标记默认为false
     */
    public FlaggedValue(String label, int count) {
        this(label, count, false);
    }

    /**
     * 创建标记值
     * @Performance 时间复杂度 1；空间复杂度 1
     */
    public FlaggedValue(String label, int count, boolean flag) {
        this.label = label;
        this.count = count;
        this.flag = flag;
    }

    /**
     * 根据字符串反序列化创建
     * label不应包含;
     * @Performance 时间复杂度 1；空间复杂度 1
     */
    public static FlaggedValue parse(String serializedFlaggedValue) {
        String[] parts = serializedFlaggedValue.split(";");
        String label = parts[0];
        int count = Integer.valueOf(parts[1]);
        // parseBoolean yields true only for "true" in any letter case; any other third part
        // becomes false rather than failing.
        boolean flag = Boolean.parseBoolean(parts[2]);
        return new FlaggedValue(label, count, flag);

    }
    /**
     * Getter
     * @Performance 时间复杂度 1；空间复杂度 1
     */
    public String getLabel( ) { return label; }
    public int getCount( ) { return count; }
    public boolean getFlag( ) { return flag; }

    /**
     * 序列化
     * @Performance 时间复杂度 label.length；空间复杂度 label.length
     */
    public String serialize( ) {
        // For example new FlaggedValue("Gold", 3) serializes to "Gold;3;false", which parse turns
        // back into the same label, count and flag.
        return label + ";" + count + ";" + flag;
    }
}
