/*
 * Carries one database column through the generator. It pairs what the database reports (type, key
 * and auto-increment flags, comment) with the Java property name and IColumnType chosen for it.
 * getCapitalName upper-cases only the first letter, so "goodsName" gives "GoodsName".
 */
package cc.lannerio.code.generator.config.po;

import cc.lannerio.code.generator.config.rules.IColumnType;
import cn.hutool.core.util.StrUtil;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 表字段信息
 */
@Data
@Accessors(chain = true)
public class TableField {

    /**
     * 是否主键
     */
    private boolean keyFlag;

    /**
     * 主键是否为自增类型
     */
    private boolean keyIdentityFlag;

    private String name;

    /**
     * 数据库中的字段类型
     */
    private String type;

    /**
     * 属性名
     */
    private String propertyName;

    /**
     * 属性类型
     */
    private IColumnType columnType;

    private String comment;

    private String columnName;

    /**
     * 首字母大写的属性名，用于getter、setter
     */
    public String getCapitalName() {
        return StrUtil.upperFirst(propertyName);
    }
}
