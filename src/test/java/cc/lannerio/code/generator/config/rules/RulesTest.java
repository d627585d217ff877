/*
 * Unit tests that need no database. They cover NamingStrategy prefix removal and case changes,
 * StringUtils package and directory joining, and TypeConverts mappings, including how dateType
 * steers date and time columns.
 */
package cc.lannerio.code.generator.config.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cc.lannerio.code.generator.config.GlobalConfig;
import org.junit.jupiter.api.Test;

class RulesTest {

    @Test
    void namingRemovesFirstMatchingPrefixAndCamelCases() {
        assertEquals("userName", NamingStrategy.underlineToCamel("user_name"));
        // An upper-case underscore name is lower-cased first, so it gives the same result as the
        // lower-case one.
        assertEquals("userName", NamingStrategy.underlineToCamel("USER_NAME"));
        // "x_" does not match and "t_" is listed before "t_user_", so only "t_" is removed.
        assertEquals("user_name", NamingStrategy.removePrefix("t_user_name", "x_", "t_", "t_user_"));
        // No prefix matches, so the name returns unchanged.
        assertEquals("user", NamingStrategy.removePrefix("user", "t_"));
        assertEquals("userName", NamingStrategy.removePrefixAndCamel("t_user_name", new String[]{"t_"}));
        assertEquals("User", NamingStrategy.capitalFirst("user"));
        assertEquals("userOrder", NamingStrategy.lowerFirst("UserOrder"));
    }

    @Test
    void joinsPackagesAndDirectories() {
        // Leading and trailing slashes on every part collapse to single separators, and only the
        // first part's leading slash is kept.
        assertEquals("/out/shop/src/main/java/com/x/domain",
                StringUtils.joinDir("/out/", "shop", "/src/main/java/", "com/x", "domain/"));
        // An empty middle part is skipped without leaving a double slash.
        assertEquals("out/web", StringUtils.joinDir("out", "", "web"));
        // An empty sub-package leaves the parent unchanged, with no trailing dot.
        assertEquals("com.x", StringUtils.joinPackage("com.x", ""));
        // Null and empty segments are dropped before joining with dots.
        assertEquals("com.x.domain.other.UserEntity", StringUtils.buildPackageName("com.x", "domain", null, "other", "UserEntity"));
        assertEquals("BrandGoods", StringUtils.toCamelUpperCase("brand-goods"));
    }

    @Test
    void convertsColumnTypes() {
        GlobalConfig config = new GlobalConfig();
        // Width and unsigned are ignored; only the base word bigint counts.
        assertEquals(DbColumnType.LONG, TypeConverts.convert(config, "bigint(20) unsigned"));
        assertEquals(DbColumnType.INTEGER, TypeConverts.convert(config, "tinyint(4)"));
        // tinyint means Boolean only at display width 1; width 4 stays Integer.
        assertEquals(DbColumnType.BOOLEAN, TypeConverts.convert(config, "tinyint(1)"));
        assertEquals(DbColumnType.STRING, TypeConverts.convert(config, "varchar(64)"));
        // json is not listed and falls back to STRING.
        assertEquals(DbColumnType.STRING, TypeConverts.convert(config, "json"));
        assertEquals(DbColumnType.BYTE_ARRAY, TypeConverts.convert(config, "blob"));
        assertEquals("java.math.BigDecimal", TypeConverts.convert(config, "decimal(10,2)").getPkg());
        // text also falls back to STRING, whose package is null because String needs no import.
        assertNull(TypeConverts.convert(config, "text").getPkg());
    }

    @Test
    void convertsDatesByDateType() {
        // ONLY_DATE maps all four date and time kinds to java.util.Date, ignoring the sql and time
        // pairs.
        GlobalConfig config = new GlobalConfig().setDateType(DateType.ONLY_DATE);
        for (String type : new String[]{"date", "time", "datetime", "timestamp"}) {
            assertEquals("java.util.Date", TypeConverts.convert(config, type).getPkg());
        }
        // SQL_PACK picks the java.sql type of each pair, with datetime and timestamp sharing
        // Timestamp.
        config.setDateType(DateType.SQL_PACK);
        assertEquals("java.sql.Date", TypeConverts.convert(config, "date").getPkg());
        assertEquals("java.sql.Time", TypeConverts.convert(config, "time").getPkg());
        assertEquals("java.sql.Timestamp", TypeConverts.convert(config, "datetime").getPkg());
        config.setDateType(DateType.TIME_PACK);
        assertEquals("java.time.LocalDate", TypeConverts.convert(config, "date").getPkg());
        assertEquals("java.time.LocalTime", TypeConverts.convert(config, "time").getPkg());
        assertEquals("java.time.LocalDateTime", TypeConverts.convert(config, "timestamp").getPkg());
    }
}
