/*
 * Maps a MySQL column type string to one DbColumnType. The string is lower-cased and cut to its
 * base word, so length, precision and modifiers such as unsigned are ignored; only tinyint looks
 * at its width. Date and time kinds defer to GlobalConfig's dateType. Any type not listed, such as
 * text or json, falls back to STRING.
 */
package cc.lannerio.code.generator.config.rules;

import cc.lannerio.code.generator.config.GlobalConfig;
import cn.hutool.core.util.StrUtil;

/**
 * MySQL字段类型转换为Java类型
 */
public class TypeConverts {

    private TypeConverts() {
    }

    /**
     * 转换 show full fields 输出的字段类型，如 "bigint(20) unsigned"、"decimal(10,2)"
     *
     * @param globalConfig 全局配置，日期类型由 dateType 决定
     * @param fieldType    字段类型
     * @return Java类型
     */
    public static IColumnType convert(GlobalConfig globalConfig, String fieldType) {
        // A null or blank type becomes the empty string, which matches no case and so maps to
        // STRING.
        String type = StrUtil.blankToDefault(fieldType, "").trim().toLowerCase();
        // Hutool's subBefore returns the whole string when the separator is absent. So "bigint(20)
        // unsigned" is cut at "(" to "bigint", while "int unsigned" passes the first cut whole and
        // is cut at the space to "int".
        String baseType = StrUtil.subBefore(StrUtil.subBefore(type, "(", false), " ", false);
        switch (baseType) {
            case "bit":
                return DbColumnType.BOOLEAN;
            case "tinyint":
                // Only a display width of exactly 1 means a flag. "tinyint(1)" gives BOOLEAN,
                // while "tinyint(4)", "tinyint(10)" and bare "tinyint" give INTEGER.
                return type.startsWith("tinyint(1)") ? DbColumnType.BOOLEAN : DbColumnType.INTEGER;
            case "smallint":
            case "mediumint":
            case "int":
            case "integer":
            case "year":
                return DbColumnType.INTEGER;
            case "bigint":
                return DbColumnType.LONG;
            case "float":
                return DbColumnType.FLOAT;
            case "double":
            case "real":
                return DbColumnType.DOUBLE;
            case "decimal":
            case "numeric":
                return DbColumnType.BIG_DECIMAL;
            case "date":
                return dateType(globalConfig, DbColumnType.DATE_SQL, DbColumnType.LOCAL_DATE);
            case "time":
                return dateType(globalConfig, DbColumnType.TIME, DbColumnType.LOCAL_TIME);
            case "datetime":
            case "timestamp":
                return dateType(globalConfig, DbColumnType.TIMESTAMP, DbColumnType.LOCAL_DATE_TIME);
            case "binary":
            case "varbinary":
            case "tinyblob":
            case "blob":
            case "mediumblob":
            case "longblob":
                return DbColumnType.BYTE_ARRAY;
            default:
                return DbColumnType.STRING;
        }
    }

    /**
     * 按 dateType 选择日期类型：ONLY_DATE 为 java.util.Date，SQL_PACK 为 java.sql，TIME_PACK 为 java.time
     */
    private static IColumnType dateType(GlobalConfig globalConfig, IColumnType sqlType, IColumnType timeType) {
        // Any value other than ONLY_DATE and SQL_PACK, including TIME_PACK, takes the java.time
        // type.
        switch (globalConfig.getDateType()) {
            case ONLY_DATE:
                return DbColumnType.DATE;
            case SQL_PACK:
                return sqlType;
            default:
                return timeType;
        }
    }
}
