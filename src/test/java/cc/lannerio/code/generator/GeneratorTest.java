/*
 * Integration tests that create two MySQL tables using JDBC settings passed as system properties,
 * then run the generator into a temporary folder and inspect the files. createTables recreates
 * both tables once before all tests. Each test builds a generator with generator(), adjusts its
 * configs through the getters, calls execute and reads results through files and read. The checks
 * cover ConfigBuilder's table metadata, the layout and syntax of the whole multi-module project,
 * naming, date types, options, a custom template and error messages.
 */
package cc.lannerio.code.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.lannerio.code.generator.config.DataSourceConfig;
import cc.lannerio.code.generator.config.GlobalConfig;
import cc.lannerio.code.generator.config.PackageConfig;
import cc.lannerio.code.generator.config.StrategyConfig;
import cc.lannerio.code.generator.config.TemplateConfig;
import cc.lannerio.code.generator.config.builder.ConfigBuilder;
import cc.lannerio.code.generator.config.po.TableField;
import cc.lannerio.code.generator.config.po.TableInfo;
import cc.lannerio.code.generator.config.rules.DateType;
import cc.lannerio.code.generator.config.rules.DbColumnType;
import cc.lannerio.code.generator.config.rules.NamingStrategy;
import cc.lannerio.code.generator.config.rules.ProjectType;
import cc.lannerio.code.generator.engine.ColaTemplateEngine;
import com.sun.source.util.JavacTask;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs against the database that .ci/run starts and hands in as -Djdbc.url, -Djdbc.username and
 * -Djdbc.password.
 */
class GeneratorTest {

    /**
     * JUnit gives each test method a new empty folder, so files() sees only that test's output.
     * Tests that call execute twice overwrite files in the same folder.
     */
    @TempDir
    Path out;

    @BeforeAll
    static void createTables() throws Exception {
        try (Connection conn = dataSource().getConn(); Statement st = conn.createStatement()) {
            // Dropping first makes a rerun against the same database start from the same schema.
            st.execute("DROP TABLE IF EXISTS t_goods_item, t_brand_info");
            // t_goods_item has an unsigned auto-increment bigint key, varchar, decimal and
            // datetime. t_brand_info has a varchar key without auto-increment, f_-prefixed
            // columns, tinyint(1), date and time. Together they reach both key kinds and most
            // TypeConverts branches.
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

    /**
     * Every test strips "t_" from table names, so t_goods_item yields the entity name GoodsItem.
     */
    static StrategyConfig strategy(String... tables) {
        StrategyConfig strategyConfig = new StrategyConfig().setInclude(tables);
        strategyConfig.setTablePrefix("t_");
        return strategyConfig;
    }

    @Test
    void configBuilderReadsPrefixedTable() {
        ConfigBuilder builder = new ConfigBuilder(new PackageConfig(), new GlobalConfig(),
                strategy("t_goods_item"), dataSource(), null);
        // Only the included table is read, although t_brand_info also exists.
        List<TableInfo> tables = builder.getTableInfoList();
        assertEquals(1, tables.size());
        TableInfo table = tables.get(0);
        assertEquals("GoodsItem", table.getEntityName());
        assertEquals("商品", table.getComment());
        List<TableField> fields = table.getFields();
        // Fields keep the CREATE TABLE column order and are camel-cased, so created_at becomes
        // createdAt.
        assertEquals(List.of("id", "goodsName", "price", "createdAt"),
                fields.stream().map(TableField::getPropertyName).toList());
        // A default GlobalConfig maps datetime to LocalDateTime, showing that the default dateType
        // takes the java.time branch.
        assertEquals(List.of(DbColumnType.LONG, DbColumnType.STRING, DbColumnType.BIG_DECIMAL, DbColumnType.LOCAL_DATE_TIME),
                fields.stream().map(TableField::getColumnType).toList());
        // The AUTO_INCREMENT primary key sets both flags, and a plain column sets neither.
        assertTrue(fields.get(0).isKeyFlag() && fields.get(0).isKeyIdentityFlag());
        assertTrue(!fields.get(1).isKeyFlag() && !fields.get(1).isKeyIdentityFlag());
        assertEquals("created_at", fields.get(3).getColumnName());
        // BigDecimal and LocalDateTime are the column types here with a non-null package; Long and
        // String need no import.
        assertTrue(table.getImportPackages().containsAll(List.of("java.math.BigDecimal", "java.time.LocalDateTime")));
    }

    /**
     * Project shop-goods and parent package com.example.shop are written into this test's temp
     * folder. Callers may change the configs through the getters before execute.
     */
    AutoGenerator generator(String... tables) {
        return new AutoGenerator()
                .setGlobalConfig(new GlobalConfig().setOutputDir(out.toString()).setProjectName("shop-goods"))
                .setPackageInfo(new PackageConfig().setParent("com.example.shop"))
                .setStrategyConfig(strategy(tables))
                .setDataSourceConfig(dataSource())
                .setTemplateEngine(new ColaTemplateEngine());
    }

    /**
     * Walks the whole output tree and returns the sorted paths ending with suffix. A leading "/"
     * in the suffix makes it match a full file name, not just its tail.
     */
    List<Path> files(String suffix) throws IOException {
        // Files.walk holds open directory handles, so the stream is closed by try-with-resources.
        try (Stream<Path> walk = Files.walk(out)) {
            return walk.filter(path -> path.toString().endsWith(suffix)).sorted().toList();
        }
    }

    String read(String fileName) throws IOException {
        // Takes the first match. If no such file was written, get(0) throws and the test fails.
        return Files.readString(files("/" + fileName).get(0));
    }

    @Test
    void writesWholeColaProjectWithDefaults() throws Exception {
        generator("t_goods_item", "t_brand_info").execute();
        Path root = out.resolve("shop-goods");
        // Seven COLA layer modules, each expected as shop-goods-<layer> with its own pom.xml.
        List<String> modules = List.of("adapter", "client", "app", "domain", "infrastructure", "data", "start");
        // The root pom must list each module by project name plus layer.
        assertTrue(Files.readString(root.resolve("pom.xml")).contains("<module>shop-goods-infrastructure</module>"));
        for (String module : modules) {
            assertTrue(Files.exists(root.resolve("shop-goods-" + module + "/pom.xml")), module);
        }
        // A DOM parse of each pom fails the test on malformed XML.
        for (Path pom : files("pom.xml")) {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pom.toFile());
        }
        List<Path> java = files(".java");
        // One Application class plus twelve classes per table gives 25 Java files for two tables.
        assertEquals(1 + 2 * 12, java.size());
        // The Application class sits in the start package under the parent package and is named
        // from the project.
        assertTrue(Files.exists(root.resolve("shop-goods-start/src/main/java/com/example/shop/start/ShopGoodsApplication.java")));
        for (String name : List.of("Controller", "ServiceImpl", "Service", "PageItemVO", "DetailVO", "EditCmd",
                "PageQuery", "GatewayImpl", "Gateway", "Entity", "Mapper", "DB")) {
            assertEquals(1, files("/GoodsItem" + name + ".java").size(), name);
        }
        // Matches only imports under the parent package, that is, generated classes; library
        // imports are not checked.
        Pattern imports = Pattern.compile("^import (com\\.example\\.shop\\.[\\w.]+);$", Pattern.MULTILINE);
        for (Path file : java) {
            String text = Files.readString(file);
            // Turns the path below src/main/java into a dotted name, so a/b/c becomes a.b.c; the
            // package line must equal it.
            String folder = file.getParent().toString().replaceAll(".*/src/main/java/", "").replace('/', '.');
            String className = file.getFileName().toString().replace(".java", "");
            assertTrue(text.startsWith("package " + folder + ";"), file.toString());
            // The \b prevents a prefix match: a file named GoodsItemService fails if it declares
            // GoodsItemServiceImpl.
            assertTrue(text.matches("(?s).*public (class|interface) " + className + "\\b.*"), file.toString());
            // every generated class that a file imports is one that was written
            Matcher matcher = imports.matcher(text);
            while (matcher.find()) {
                // Converts the imported class name to a relative file path and requires exactly
                // one written file to end with it.
                assertEquals(1, files("/" + matcher.group(1).replace('.', '/') + ".java").size(), matcher.group(1));
            }
        }
        // javac is used only to parse, so syntax errors are caught without the generated code's
        // dependencies on the classpath. An empty diagnostics list means every file parsed.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        StandardJavaFileManager fileManager = javac.getStandardFileManager(diagnostics, null, StandardCharsets.UTF_8);
        ((JavacTask) javac.getTask(null, fileManager, diagnostics, null, null,
                fileManager.getJavaFileObjectsFromPaths(java))).parse();
        assertEquals(List.of(), diagnostics.getDiagnostics());
        String db = read("GoodsItemDB.java");
        assertTrue(db.contains("@TableName(\"t_goods_item\")"));
        // The auto-increment key gets IdType.AUTO and its column comment as the ApiModelProperty
        // text. Newlines and four-space indents are part of the match, so template whitespace
        // changes break it.
        assertTrue(db.contains("@TableId(value = \"id\", type = IdType.AUTO)\n    @ApiModelProperty(\"主键\")\n    private Long id;"));
        // By default the DB class carries Lombok @Data, @EqualsAndHashCode(callSuper = true) and
        // chained @Accessors.
        assertTrue(db.contains("@Data\n@EqualsAndHashCode(callSuper = true)\n@Accessors(chain = true)"));
        // A key without auto-increment gets the short @TableId form with no type.
        assertTrue(read("BrandInfoDB.java").contains("@TableId(\"f_brand_code\")"));
        assertTrue(read("GoodsItemController.java").contains("@PostMapping(\"/setStatus\")"));
    }

    @Test
    void namesEntitiesAndPropertiesByStrategyAndPrefix() throws Exception {
        AutoGenerator generator = generator("t_brand_info");
        generator.getGlobalConfig().setTableNaming(NamingStrategy.no_change);
        generator.getStrategyConfig().setFieldPrefix("f_");
        generator.execute();
        // With no_change table naming, "t_" is still stripped but the underscore stays, giving
        // Brand_info.
        String db = read("Brand_infoDB.java");
        assertTrue(db.contains("public class Brand_infoDB extends BaseDB"));
        // The f_ field prefix is removed before camel-casing, so f_brand_code becomes brandCode.
        assertTrue(db.contains("private String brandCode;"));
        assertTrue(db.contains("private LocalTime openTime;"));
        // time maps to LocalTime under the default dateType, and its import is written.
        assertTrue(db.contains("import java.time.LocalTime;"));

        // This second run uses camel table names and unchanged column names. The column keeps its
        // raw name f_enabled, and tinyint(1) gives Boolean.
        generator.getGlobalConfig().setTableNaming(NamingStrategy.underline_to_camel).setColumnNaming(NamingStrategy.no_change);
        // The no-argument varargs call passes an empty field-prefix list.
        generator.getStrategyConfig().setFieldPrefix();
        generator.execute();
        assertTrue(read("BrandInfoEntity.java").contains("private Boolean f_enabled;"));
    }

    @Test
    void columnTypesFollowDateType() throws Exception {
        AutoGenerator generator = generator("t_brand_info");
        generator.getGlobalConfig().setDateType(DateType.SQL_PACK);
        generator.execute();
        String vo = read("BrandInfoDetailVO.java");
        // SQL_PACK switches date and time columns to java.sql types. The two imports must appear
        // adjacent and in this order.
        assertTrue(vo.contains("import java.sql.Date;\nimport java.sql.Time;\n"));
        // With no field prefix, f_founded camel-cases to fFounded.
        assertTrue(vo.contains("private Date fFounded;") && vo.contains("private Time fOpenTime;"));
    }

    @Test
    void optionsShowInTheFiles() throws Exception {
        AutoGenerator generator = generator("t_goods_item");
        generator.getGlobalConfig().setSwagger(false).setAuthor("alice").setDomainPackageName("goods")
                .setColaSuperEntityClass("com.acme.AcmeDB").setColaSuperDomainClass("com.acme.AcmeDomain");
        // Turning off the project model drops the multi-module scaffolding. No pom.xml and no
        // Application class are written, only the twelve per-table files.
        generator.getStrategyConfig().setProjectModel(false).setEntityLombokModel(false);
        generator.execute();
        assertEquals(List.of(), files("pom.xml"));
        assertEquals(List.of(), files("Application.java"));
        assertEquals(12, files(".java").size());
        String db = read("GoodsItemDB.java");
        // A custom base class is imported by full name and extended by its simple name.
        assertTrue(db.contains("import com.acme.AcmeDB;") && db.contains("public class GoodsItemDB extends AcmeDB {"));
        // With Lombok off and chaining on, setters are written by hand and return this.
        assertTrue(db.contains("public GoodsItemDB setGoodsName(String goodsName) {\n        this.goodsName = goodsName;\n        return this;"));
        assertTrue(db.contains("@author alice"));
        // Turning swagger off removes every swagger mention, and turning Lombok off removes @Data.
        assertFalse(db.contains("@Data") || db.contains("swagger") || read("GoodsItemController.java").contains("swagger"));
        String domain = read("GoodsItemEntity.java");
        // The domain package name adds a sub-package under the domain layer, in both the package
        // line and the folder.
        assertTrue(domain.startsWith("package com.example.shop.domain.goods;") && domain.contains("extends AcmeDomain {"));
        assertTrue(files("/domain/goods/GoodsItemEntity.java").size() == 1);

        generator.getStrategyConfig().setEntityLombokModel(true).setChainModel(false);
        generator.execute();
        db = read("GoodsItemDB.java");
        // Lombok on with chaining off gives @Data without @Accessors and no hand-written setters.
        assertTrue(db.contains("@Data") && !db.contains("@Accessors") && !db.contains("setGoodsName"));
        generator.getStrategyConfig().setEntityLombokModel(false);
        generator.execute();
        // Lombok and chaining both off give plain void setters.
        assertTrue(read("GoodsItemDB.java").contains("public void setGoodsName(String goodsName) {"));
    }

    @Test
    void ownTemplateReplacesDefault() throws Exception {
        // The custom template replaces only the one that writes GoodsItemDB. The package variable
        // still reaches it, and the domain entity keeps its default template.
        generator("t_goods_item").setTemplateConfig(new TemplateConfig().setColaEntity("/custom/entity.java")).execute();
        assertEquals("package com.example.shop.data.dataobject;\n\n// own template\npublic class GoodsItemDB {\n}\n",
                read("GoodsItemDB.java"));
        assertTrue(read("GoodsItemEntity.java").contains("private String goodsName;"));
    }

    @Test
    void errorPaths() throws Exception {
        AutoGenerator generator = generator();
        // With no tables included, execute fails with this message.
        assertEquals("请选择要生成的表", assertThrows(RuntimeException.class, generator::execute).getMessage());

        // An unreachable URL makes execute fail with a 连接数据库失败 message, and no Java file is
        // written.
        generator = generator("t_goods_item").setDataSourceConfig(dataSource().setUrl("jdbc:mysql://localhost:1/none"));
        assertTrue(assertThrows(RuntimeException.class, generator::execute).getMessage().startsWith("连接数据库失败"));
        assertEquals(List.of(), files(".java"));

        AutoGenerator mvc = generator("t_goods_item");
        mvc.getGlobalConfig().setProjectType(ProjectType.MVC);
        // The MVC project type is rejected with 未实现.
        assertEquals("未实现", assertThrows(RuntimeException.class, mvc::execute).getMessage());
    }
}
