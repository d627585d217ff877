/*
 * Fixed set of Java types a column can map to. Each is paired with the fully qualified name to
 * import. DATE and DATE_SQL share the simple name "Date" but differ in package, so getPkg, not
 * getType, tells them apart.
 */
package cc.lannerio.code.generator.config.rules;

/**
 * 字段对应的Java类型及其包路径，java.lang与数组类型无需导入
 */
public enum DbColumnType implements IColumnType {
    STRING("String", null),
    INTEGER("Integer", null),
    LONG("Long", null),
    FLOAT("Float", null),
    DOUBLE("Double", null),
    BOOLEAN("Boolean", null),
    BYTE_ARRAY("byte[]", null),
    BIG_DECIMAL("BigDecimal", "java.math.BigDecimal"),
    DATE("Date", "java.util.Date"),
    DATE_SQL("Date", "java.sql.Date"),
    TIME("Time", "java.sql.Time"),
    TIMESTAMP("Timestamp", "java.sql.Timestamp"),
    LOCAL_DATE("LocalDate", "java.time.LocalDate"),
    LOCAL_TIME("LocalTime", "java.time.LocalTime"),
    LOCAL_DATE_TIME("LocalDateTime", "java.time.LocalDateTime");

    private final String type;

    private final String pkg;

    DbColumnType(String type, String pkg) {
        this.type = type;
        this.pkg = pkg;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getPkg() {
        return pkg;
    }
}
