/*
 * Names the two naming modes and supplies static helpers that turn table and column names into
 * Java names, delegating case changes to Hutool's StrUtil. removePrefixAndCamel strips a prefix
 * first and camel-cases second, so "t_user_name" with prefix "t_" becomes "user_name" and then
 * "userName".
 */
package cc.lannerio.code.generator.config.rules;

import cn.hutool.core.util.StrUtil;

/**
 * 从数据库表到文件的命名策略
 */
public enum NamingStrategy {
    /**
     * 不做任何改变，原样输出
     */
    no_change,
    /**
     * 下划线转驼峰命名
     */
    underline_to_camel;

    /**
     * 下划线转驼峰，"user_name" 与 "USER_NAME" 都得到 "userName"，不含下划线的名称不变
     */
    public static String underlineToCamel(String name) {
        return StrUtil.toCamelCase(name);
    }

    /**
     * 去掉第一个匹配的前缀
     */
    public static String removePrefix(String name, String... prefix) {
        // A blank name or a null prefix array returns the name unchanged.
        if (StrUtil.isBlank(name) || prefix == null) {
            return name;
        }
        // Array order decides and the first match wins, so with "t_" listed before "t_user_" only
        // "t_" is removed. Null or empty prefixes are skipped.
        for (String pf : prefix) {
            if (StrUtil.isNotEmpty(pf) && name.startsWith(pf)) {
                return name.substring(pf.length());
            }
        }
        return name;
    }

    /**
     * 去掉前缀并转驼峰
     */
    public static String removePrefixAndCamel(String name, String[] prefix) {
        return underlineToCamel(removePrefix(name, prefix));
    }

    /**
     * 首字母大写
     */
    public static String capitalFirst(String name) {
        return StrUtil.upperFirst(name);
    }

    /**
     * 首字母小写
     */
    public static String lowerFirst(String name) {
        return StrUtil.lowerFirst(name);
    }
}
