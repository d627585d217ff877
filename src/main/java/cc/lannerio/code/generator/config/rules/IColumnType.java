package cc.lannerio.code.generator.config.rules;

/**
 * A column's type name together with the package it must be imported from.
 */
public interface IColumnType {

    /**
     * 获取字段类型
     *
     * @return 类型
     */
    String getType();

    /**
     * 获取包路径
     *
     * @return 包路径
     */
    String getPkg();

}
