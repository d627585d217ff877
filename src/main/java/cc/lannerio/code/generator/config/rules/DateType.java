package cc.lannerio.code.generator.config.rules;

/**
 * Chooses which date classes to use: java.util.Date, java.sql or java.time.
 */
public enum DateType {
    /**
     * 只使用 java.util.date 代替
     */
    ONLY_DATE,
    /**
     * 使用 java.sql 包下的
     */
    SQL_PACK,
    /**
     * 使用 java.time 包下的
     */
    TIME_PACK

}
