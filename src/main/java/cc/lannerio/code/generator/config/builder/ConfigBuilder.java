/*
 * Builds the package names and output paths for a COLA-style multi-module project, and reads table
 * and column metadata from the database described by the data source config. The constructor
 * stores the five config objects and fills packageInfo and pathInfo through handlerPackage.
 * getTableInfoList loads tables lazily through queryTables, which uses getSqlTable, getTableField
 * and processName. The maps are filled only once, during construction, so the setters change later
 * table queries and getter results but never the computed packages or paths.
 */
package cc.lannerio.code.generator.config.builder;

import cc.lannerio.code.generator.config.DataSourceConfig;
import cc.lannerio.code.generator.config.GlobalConfig;
import cc.lannerio.code.generator.config.PackageConfig;
import cc.lannerio.code.generator.config.StrategyConfig;
import cc.lannerio.code.generator.config.TemplateConfig;
import cc.lannerio.code.generator.config.po.TableField;
import cc.lannerio.code.generator.config.po.TableInfo;
import cc.lannerio.code.generator.config.rules.NamingStrategy;
import cc.lannerio.code.generator.config.rules.ProjectType;
import cc.lannerio.code.generator.config.rules.StringUtils;
import cc.lannerio.code.generator.config.rules.TypeConverts;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 配置构建器，读取配置信息并解析
 *
 */
public class ConfigBuilder {
    private static final Logger log = LoggerFactory.getLogger(ConfigBuilder.class);
    private GlobalConfig globalConfig;
    private StrategyConfig strategyConfig;
    private TemplateConfig templateConfig;
    private PackageConfig packageConfig;
    private DataSourceConfig dataSourceConfig;
    /**
     * Cache filled by the first getTableInfoList call that finds tables; a TableInfo built here
     * keeps a reference to this builder.
     */
    private final List<TableInfo> tableInfoList = new ArrayList<>();
    /**
     * Keys are fixed strings such as "controller_path"; the values are directories derived from
     * the output dir, the project name and the parent path.
     */
    private final Map<String, String> pathInfo = new HashMap<>();
    /**
     * Package names keyed by artifact name, plus "projectName" and, after construction, every
     * pathInfo entry as well.
     */
    private final Map<String, String> packageInfo = new HashMap<>();

    public ConfigBuilder(PackageConfig packageConfig, GlobalConfig globalConfig, StrategyConfig strategyConfig, DataSourceConfig dataSourceConfig, TemplateConfig templateConfig) {
        this.packageConfig = packageConfig;
        this.globalConfig = globalConfig;
        this.strategyConfig = strategyConfig;
        this.dataSourceConfig = dataSourceConfig;
        // A null template config is replaced by a default instance, so getTemplateConfig returns
        // non-null unless setTemplateConfig later passes null.
        this.templateConfig = Optional.ofNullable(templateConfig).orElse(new TemplateConfig());

        // This must run after the field assignments, because handlerColaPackage reads the
        // globalConfig and packageConfig fields as well as its parameters.
        handlerPackage(globalConfig.getOutputDir(), packageConfig);
    }

    /**
     * 所有表信息
     */
    public List<TableInfo> getTableInfoList() {
        // The query runs only while the cache is empty, so a query that finds no tables is run
        // again on the next call instead of being cached.
        if (tableInfoList.isEmpty()) {
            List<TableInfo> tableInfos = queryTables();
            if (!tableInfos.isEmpty()) {
                tableInfoList.addAll(tableInfos);
            }
        }
        return tableInfoList;
    }

    /**
     * 处理包配置
     */
    private void handlerPackage(String outputDir, PackageConfig config) {
        // Only ProjectType.COLA is handled; any other type makes the constructor throw, so no
        // builder exists for it.
        if (globalConfig.getProjectType().equals(ProjectType.COLA)) {
            handlerColaPackage(outputDir, config);
        } else {
            throw new RuntimeException("未实现");
        }
    }

    /**
     * 处理Cola类型
     *
     * @param outputDir 输出目录
     * @param config    包配置
     */
    private void handlerColaPackage(String outputDir, PackageConfig config) {

        // Each package is the parent package joined with the configured sub-package for that
        // artifact.
        packageInfo.put("ColaEntity", StringUtils.joinPackage(config.getParent(), config.getColaData()));
        packageInfo.put("ColaMapper", StringUtils.joinPackage(config.getParent(), config.getColaMapper()));
        // The domain package gets one more segment, the global domain package name, matching
        // domain_child_path below.
        packageInfo.put("ColaDomain", StringUtils.joinPackage(config.getParent(), config.getColaDomain()) + "." + globalConfig.getDomainPackageName());
        packageInfo.put("ColaGateway", StringUtils.joinPackage(config.getParent(), config.getColaGateway()));
        packageInfo.put("ColaGatewayImpl", StringUtils.joinPackage(config.getParent(), config.getColaGatewayImpl()));
        packageInfo.put("ColaPageQuery", StringUtils.joinPackage(config.getParent(), config.getColaPageQuery()));
        packageInfo.put("ColaEditCmd", StringUtils.joinPackage(config.getParent(), config.getColaEditCmd()));
        packageInfo.put("ColaDetailVO", StringUtils.joinPackage(config.getParent(), config.getColaDetailVO()));
        packageInfo.put("ColaPageItemVO", StringUtils.joinPackage(config.getParent(), config.getColaDetailVO()));
        packageInfo.put("ColaService", StringUtils.joinPackage(config.getParent(), config.getColaService()));
        packageInfo.put("ColaServiceImpl", StringUtils.joinPackage(config.getParent(), config.getColaServiceImpl()));
        packageInfo.put("ColaController", StringUtils.joinPackage(config.getParent(), config.getColaController()));
        packageInfo.put("ColaStartApplication", StringUtils.joinPackage(config.getParent(), config.getColaStartApplication()));
        packageInfo.put("projectName", globalConfig.getProjectName());

        // Module roots follow the pattern outputDir/projectName/projectName-suffix, for example a
        // "-adapter" module for project "demo" under demo/demo-adapter.
        pathInfo.put("projectPath", StringUtils.joinDir(outputDir, globalConfig.getProjectName()));
        pathInfo.put("adapter_project_path", StringUtils.joinDir(outputDir, globalConfig.getProjectName(), globalConfig.getProjectName() + "-adapter"));
        pathInfo.put("client_project_path", StringUtils.joinDir(outputDir, globalConfig.getProjectName(), globalConfig.getProjectName() + "-client"));
        pathInfo.put("app_project_path", StringUtils.joinDir(outputDir, globalConfig.getProjectName(), globalConfig.getProjectName() + "-app"));
        pathInfo.put("domain_project_path", StringUtils.joinDir(outputDir, globalConfig.getProjectName(), globalConfig.getProjectName() + "-domain"));
        pathInfo.put("infrastructure_project_path", StringUtils.joinDir(outputDir, globalConfig.getProjectName(), globalConfig.getProjectName() + "-infrastructure"));
        pathInfo.put("data_project_path", StringUtils.joinDir(outputDir, globalConfig.getProjectName(), globalConfig.getProjectName() + "-data"));
        pathInfo.put("start_project_path", StringUtils.joinDir(outputDir, globalConfig.getProjectName(), globalConfig.getProjectName() + "-start"));

        // Source directories are each module root plus src/main/java, the parent path and a fixed
        // layer folder, and they read the module roots stored just above, so those puts must come
        // first.
        pathInfo.put("controller_path", StringUtils.joinDir(pathInfo.get("adapter_project_path"), "/src/main/java/", config.getParentPath(), "web"));
        pathInfo.put("service_path", StringUtils.joinDir(pathInfo.get("client_project_path"), "/src/main/java/", config.getParentPath(), "client/api"));
        pathInfo.put("dto_query_path", StringUtils.joinDir(pathInfo.get("client_project_path"), "/src/main/java/", config.getParentPath(), "client/dto/query"));
        pathInfo.put("dto_cmd_path", StringUtils.joinDir(pathInfo.get("client_project_path"), "/src/main/java/", config.getParentPath(), "client/dto/cmd"));
        pathInfo.put("dto_detail_vo_path", StringUtils.joinDir(pathInfo.get("client_project_path"), "/src/main/java/", config.getParentPath(), "client/dto/data"));
        pathInfo.put("service_impl_path", StringUtils.joinDir(pathInfo.get("app_project_path"), "/src/main/java/", config.getParentPath(), "app/service"));
        pathInfo.put("gateway_path", StringUtils.joinDir(pathInfo.get("domain_project_path"), "/src/main/java/", config.getParentPath(), "domain/gateway"));
        pathInfo.put("domain_path", StringUtils.joinDir(pathInfo.get("domain_project_path"), "/src/main/java/", config.getParentPath(), "domain/"));
        pathInfo.put("domain_child_path", StringUtils.joinDir(pathInfo.get("domain_project_path"), "/src/main/java/", config.getParentPath(), "domain/" + globalConfig.getDomainPackageName()));
        pathInfo.put("gateway_impl_path", StringUtils.joinDir(pathInfo.get("infrastructure_project_path"), "/src/main/java/", config.getParentPath(), "infrastructure/gateway/impl"));
        pathInfo.put("mapper_path", StringUtils.joinDir(pathInfo.get("infrastructure_project_path"), "/src/main/java/", config.getParentPath(), "infrastructure/gateway/impl/mapper"));
        // This reuses the key of the data module root: it reads the root, then replaces it with
        // the dataobject source directory, so callers see only the latter; start_project_path
        // below is treated the same way.
        pathInfo.put("data_project_path", StringUtils.joinDir(pathInfo.get("data_project_path"), "/src/main/java/", config.getParentPath(), "data/dataobject"));
        pathInfo.put("start_project_path", StringUtils.joinDir(pathInfo.get("start_project_path"), "/src/main/java/", config.getParentPath(), packageConfig.getColaStartApplication()));

        // Copying paths into packageInfo lets a single map carry both package names and
        // directories, and no key is shared between the two maps.
        packageInfo.putAll(pathInfo);
    }

    /**
     * Chooses among four cases from two inputs: whether the prefix array has any entries and
     * whether the strategy is underline_to_camel; with no prefixes and any other strategy the name
     * is returned unchanged.
     */
    private String processName(String name, NamingStrategy strategy, String[] prefix) {
        String propertyName;
        if (ArrayUtils.isNotEmpty(prefix)) {
            if (strategy == NamingStrategy.underline_to_camel) {
                // 删除前缀、下划线转驼峰
                propertyName = NamingStrategy.removePrefixAndCamel(name, prefix);
            } else {
                // 删除前缀
                propertyName = NamingStrategy.removePrefix(name, prefix);
            }
        } else if (strategy == NamingStrategy.underline_to_camel) {
            // 下划线转驼峰
            propertyName = NamingStrategy.underlineToCamel(name);
        } else {
            // 不处理
            propertyName = name;
        }
        return propertyName;
    }

    /**
     * 查询自定义表
     */
    List<TableInfo> queryTables() {
        // An empty or null include list stops here, before any connection is opened.
        if (CollUtil.isEmpty(strategyConfig.getIncludeList())) {
            throw new RuntimeException("请选择要生成的表");
        }
        List<TableInfo> tableList = new ArrayList<>();
        // Each included name becomes a quoted literal with backslashes and single quotes doubled,
        // e.g. ["user", "o'rder"] gives show table status WHERE 1=1  AND NAME IN
        // ('user','o''rder').
        String sqlTable = getSqlTable();
        // 获取连接
        try (Connection conn = dataSourceConfig.getConn()) {
            // The statement and result set close before any column query runs, so only the
            // connection stays open for the second pass.
            try (PreparedStatement preparedStatement = conn.prepareStatement(sqlTable);
                 ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                    // "Name" and "Comment" are column labels of the SHOW TABLE STATUS result.
                    String tableName = resultSet.getString("Name");
                    String comment = resultSet.getString("Comment");
                    TableInfo tableInfo = new TableInfo(this, tableName, comment);
                    // The entity name comes from the table name via the table naming strategy and
                    // the table prefixes, with its first letter then capitalized.
                    tableInfo.setEntityName(NamingStrategy.capitalFirst(processName(tableInfo.getName(), globalConfig.getTableNaming(), strategyConfig.getTablePrefix())));
                    System.out.println("tableName: " + tableName + ", comment: " + comment);
                    tableList.add(tableInfo);
                }
            }
            // Columns are read table by table on the same connection, in the order the status
            // query returned the tables.
            if (CollUtil.isNotEmpty(tableList)) {
                for (TableInfo tableInfo : tableList) {
                    List<TableField> tableFieldList = getTableField(conn, tableInfo.getName());
                    tableInfo.setFields(tableFieldList);
                }
            }
        } catch (Exception e) {
            // Every failure inside the try, including the unchecked exception from getTableField,
            // is logged and rethrown as a RuntimeException that keeps the original as its cause.
            log.error("===========error=========");
            log.error("连接数据库失败：" + e);
            log.error("=========================");
            throw new RuntimeException("连接数据库失败：" + e, e);
        }
        return tableList;
    }

    /**
     * 查询表SQL
     */
    String getSqlTable() {
        // 表名按字符串字面量转义
        return "show table status WHERE 1=1  AND NAME IN (" + strategyConfig.getIncludeList().stream().map(tb -> "'" + String.valueOf(tb).replace("\\", "\\\\").replace("'", "''") + "'").collect(Collectors.joining(",")) + ")";
    }

    /**
     * 查询字段
     */
    List<TableField> getTableField(Connection conn, String tableName) {
        // 表名按标识符转义
        String sqlColumns = StrUtil.format("show full fields from `{}`", String.valueOf(tableName).replace("`", "``"));
        List<TableField> tableFieldList = new ArrayList<>();
        // The column query wraps the table name in backticks and doubles any backtick inside it,
        // so a`b becomes `a``b`.
        try (PreparedStatement preparedStatement = conn.prepareStatement(sqlColumns)) {
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                    // "Field", "Type", "Key", "Comment" and "Extra" are the column labels of the
                    // SHOW FULL FIELDS result.
                    String fieldName = resultSet.getString("Field");
                    String fieldType = resultSet.getString("Type");
                    String fieldKey = resultSet.getString("Key");
                    String fieldComment = resultSet.getString("Comment");
                    String extra = resultSet.getString("Extra");
                    TableField tableField = new TableField();
                    // Name and column name both start as the raw column name; keyFlag is true only
                    // when Key is exactly "PRI", so values such as "UNI" or "MUL" give false.
                    tableField.setName(fieldName).setColumnName(fieldName).setComment(fieldComment).setType(fieldType).setKeyFlag("PRI".equals(fieldKey));
                    // The identity flag is set when Extra contains "auto_increment" anywhere, and
                    // a null or empty Extra gives false.
                    tableField.setKeyIdentityFlag(StrUtil.isNotEmpty(extra) && extra.contains("auto_increment"));
                    // The Java column type comes from the raw SQL type string, as converted by
                    // TypeConverts with the global config.
                    tableField.setColumnType(TypeConverts.convert(globalConfig, fieldType));
                    // Property names use the column naming strategy and the field prefixes,
                    // separately from the table rules used for entity names.
                    tableField.setPropertyName(processName(fieldName, globalConfig.getColumnNaming(), strategyConfig.getFieldPrefix()));
                    tableFieldList.add(tableField);
                    System.out.println("fieldName: " + fieldName + ", fieldComment: " + fieldComment);
                }
            }
            // Columns keep the order the database returned them in, and a table with no columns
            // yields an empty list.
            return tableFieldList;
        } catch (SQLException e) {
            // SQL errors are wrapped unchecked, and queryTables rethrows them.
            throw new RuntimeException(e);
        }
    }

    /**
     * Replacing the strategy affects only queries made while the table cache is still empty;
     * tables already cached keep their old names and fields.
     */
    public ConfigBuilder setStrategyConfig(StrategyConfig strategyConfig) {
        this.strategyConfig = strategyConfig;
        return this;
    }

    /**
     * The package and path maps were computed at construction and are not rebuilt from the new
     * package config.
     */
    public ConfigBuilder setPackageConfig(PackageConfig packageConfig) {
        this.packageConfig = packageConfig;
        return this;
    }

    /**
     * Later calls to TypeConverts and processName read the new global config, but the computed
     * paths still use the old project name and output dir.
     */
    public ConfigBuilder setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
        return this;
    }

    /**
     * Unlike the constructor, this does not replace a null argument with a default.
     */
    public ConfigBuilder setTemplateConfig(TemplateConfig templateConfig) {
        this.templateConfig = templateConfig;
        return this;
    }

    public ConfigBuilder setDataSourceConfig(DataSourceConfig dataSourceConfig) {
        this.dataSourceConfig = dataSourceConfig;
        return this;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public StrategyConfig getStrategyConfig() {
        return strategyConfig;
    }

    public TemplateConfig getTemplateConfig() {
        return templateConfig;
    }

    public PackageConfig getPackageConfig() {
        return packageConfig;
    }

    public DataSourceConfig getDataSourceConfig() {
        return dataSourceConfig;
    }

    /**
     * The live mutable map is returned, so changes by callers are visible to everything sharing
     * this builder.
     */
    public Map<String, String> getPathInfo() {
        return pathInfo;
    }

    /**
     * This is also the live map, and it includes every path key copied in during construction.
     */
    public Map<String, String> getPackageInfo() {
        return packageInfo;
    }
}
