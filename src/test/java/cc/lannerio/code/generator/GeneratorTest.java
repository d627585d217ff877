package cc.lannerio.code.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.lannerio.code.generator.config.DataSourceConfig;
import cc.lannerio.code.generator.config.GlobalConfig;
import cc.lannerio.code.generator.config.PackageConfig;
import cc.lannerio.code.generator.config.StrategyConfig;
import cc.lannerio.code.generator.config.builder.ConfigBuilder;
import cc.lannerio.code.generator.config.po.TableField;
import cc.lannerio.code.generator.config.po.TableInfo;
import cc.lannerio.code.generator.config.rules.DbColumnType;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against the database that .ci/run starts and hands in as -Djdbc.url, -Djdbc.username and
 * -Djdbc.password.
 */
class GeneratorTest {

    @BeforeAll
    static void createTables() throws Exception {
        try (Connection conn = dataSource().getConn(); Statement st = conn.createStatement()) {
            st.execute("DROP TABLE IF EXISTS t_goods_item, t_brand_info");
            st.execute("CREATE TABLE t_goods_item (id bigint(20) unsigned NOT NULL AUTO_INCREMENT COMMENT '主键',"
                    + " goods_name varchar(64) NOT NULL COMMENT '商品名称', price decimal(10,2) COMMENT '价格',"
                    + " created_at datetime COMMENT '创建时间', PRIMARY KEY (id)) COMMENT='商品'");
            st.execute("CREATE TABLE t_brand_info (f_brand_code varchar(32) NOT NULL COMMENT '品牌编码',"
                    + " f_enabled tinyint(1) COMMENT '启用', f_founded date COMMENT '成立日期',"
                    + " f_open_time time COMMENT '营业时间', PRIMARY KEY (f_brand_code)) COMMENT='品牌'");
        }
    }

    static DataSourceConfig dataSource() {
        return new DataSourceConfig().setUrl(System.getProperty("jdbc.url"))
                .setUsername(System.getProperty("jdbc.username")).setPassword(System.getProperty("jdbc.password"));
    }

    static StrategyConfig strategy(String... tables) {
        StrategyConfig strategyConfig = new StrategyConfig().setInclude(tables);
        strategyConfig.setTablePrefix("t_");
        return strategyConfig;
    }

    @Test
    void configBuilderReadsPrefixedTable() {
        ConfigBuilder builder = new ConfigBuilder(new PackageConfig(), new GlobalConfig(),
                strategy("t_goods_item"), dataSource(), null);
        List<TableInfo> tables = builder.getTableInfoList();
        assertEquals(1, tables.size());
        TableInfo table = tables.get(0);
        assertEquals("GoodsItem", table.getEntityName());
        assertEquals("商品", table.getComment());
        List<TableField> fields = table.getFields();
        assertEquals(List.of("id", "goodsName", "price", "createdAt"),
                fields.stream().map(TableField::getPropertyName).toList());
        assertEquals(List.of(DbColumnType.LONG, DbColumnType.STRING, DbColumnType.BIG_DECIMAL, DbColumnType.LOCAL_DATE_TIME),
                fields.stream().map(TableField::getColumnType).toList());
        assertTrue(fields.get(0).isKeyFlag() && fields.get(0).isKeyIdentityFlag());
        assertTrue(!fields.get(1).isKeyFlag() && !fields.get(1).isKeyIdentityFlag());
        assertEquals("created_at", fields.get(3).getColumnName());
        assertTrue(table.getImportPackages().containsAll(List.of("java.math.BigDecimal", "java.time.LocalDateTime")));
    }
}
