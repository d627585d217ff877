/*
 * Holds the per-table state of the code generator: the table name and comment, the derived class
 * names, its fields, and sorted, de-duplicated sets of fully qualified import names. The
 * constructors copy the strategy, global and package settings out of a ConfigBuilder, then fill
 * the fixed imports for the configured project type. Setting the entity name afterwards adds
 * per-entity imports to the COLA sets, built from the package settings and that name. Setting the
 * fields adds each column type's package to the general import set. Nothing here removes entries,
 * so every import set only grows.
 */
package cc.lannerio.code.generator.config.po;

import cc.lannerio.code.generator.config.GlobalConfig;
import cc.lannerio.code.generator.config.PackageConfig;
import cc.lannerio.code.generator.config.StrategyConfig;
import cc.lannerio.code.generator.config.builder.ConfigBuilder;
import cc.lannerio.code.generator.config.rules.NamingStrategy;
import cc.lannerio.code.generator.config.rules.ProjectType;

import cn.hutool.core.collection.CollUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import lombok.Data;
import lombok.experimental.Accessors;

import org.jetbrains.annotations.NotNull;

import static cc.lannerio.code.generator.config.rules.StringUtils.buildPackageName;

@Data
@Accessors(chain = true)
public class TableInfo {

    /**
     * Copied from the ConfigBuilder at construction and never reassigned.
     */
    private final StrategyConfig strategyConfig;

    /**
     * Supplies the project type checked during construction and the domain package name used by
     * setEntityName.
     */
    private final GlobalConfig globalConfig;

    /**
     * 包名配置
     *
     */
    PackageConfig packageConfig;

    /**
     * 转换实体bean名称
     */
    private boolean convert;

    /**
     * 名称
     */
    private String name;

    /**
     * 注释
     */
    private String comment;

    /**
     * 实体名称
     */
    private String entityName;

    /**
     * 小写实体名称
     */
    private String varName;

    /**
     * Mapper名称
     */
    private String mapperName;

    /**
     * xmlName
     */
    private String xmlName;

    private String serviceName;

    private String serviceImplName;

    private String controllerName;

    /**
     * 表字段
     */
    private List<TableField> fields = new ArrayList<>();

    /**
     * 是否有主键字段
     */
    private boolean havePrimaryKey;

    /**
     * 公共字段
     */
    private final List<TableField> commonFields = new ArrayList<>();

    /**
     * 表字段名
     */
    private String fieldNames;

    /**
     * General import set, filled by setFields from column types and by addImportPackages; the
     * TreeSet keeps entries in string order and drops repeats.
     */
    private final Set<String> importPackages = new TreeSet<>();

    /**
     * Receives only the super domain class configured in globalConfig.
     */
    private final Set<String> importDomainPackages = new TreeSet<>();

    private final Set<String> importEntityPackages = new TreeSet<>();

    /**
     * Gets fixed mapper imports at construction and the entity's DB class once setEntityName runs.
     */
    private final Set<String> importMapperPackages = new TreeSet<>();

    /**
     * Gets one fixed import at construction and the entity's Entity and DB class names from
     * setEntityName.
     */
    private final Set<String> importGatewayPackages = new TreeSet<>();

    private final Set<String> importGatewayImplPackages = new TreeSet<>();

    /**
     * Only the fixed entries from initImportColaPackages; setEntityName adds nothing here, and the
     * same holds for the entity and edit-command sets.
     */
    private final Set<String> importPageQueryPackages = new TreeSet<>();

    private final Set<String> importEditCmdPackages = new TreeSet<>();

    private final Set<String> importColaServicePackages = new TreeSet<>();

    private final Set<String> importColaServiceImplPackages = new TreeSet<>();

    private final Set<String> importColaControllerPackages = new TreeSet<>();

    /**
     * Copies the three config objects before building imports, because initImportPackages reads
     * globalConfig.
     */
    public TableInfo(@NotNull ConfigBuilder configBuilder, @NotNull String name) {
        this.strategyConfig = configBuilder.getStrategyConfig();
        this.globalConfig = configBuilder.getGlobalConfig();
        this.packageConfig = configBuilder.getPackageConfig();
        this.name = name;
        // Runs last because it reads globalConfig, which must already be assigned.
        initImportPackages();
    }

    /**
     * Same steps as the two-argument constructor, plus storing the table comment.
     */
    public TableInfo(@NotNull ConfigBuilder configBuilder, @NotNull String name, String comment) {
        this.strategyConfig = configBuilder.getStrategyConfig();
        this.globalConfig = configBuilder.getGlobalConfig();
        this.packageConfig = configBuilder.getPackageConfig();
        this.name = name;
        this.comment = comment;
        initImportPackages();
    }

    private void initImportPackages() {
        // A null project type makes this equals call throw NullPointerException.
        if (this.globalConfig.getProjectType().equals(ProjectType.COLA)) {
            initImportColaPackages();
        } else {
            initImportMvcPackages();
        }
    }

    /**
     * Lower-cases only the first character, so entity name "UserRole" gives "userRole".
     * setEntityName must have run first: a null name throws NullPointerException, and an empty one
     * throws StringIndexOutOfBoundsException from substring(0, 1).
     */
    public String getEntityPath() {
        return this.entityName.substring(0, 1).toLowerCase() + this.entityName.substring(1);
    }

    /**
     * 添加导入类的包
     *
     * @param pkgs class
     */
    public TableInfo addImportPackages(@NotNull String... pkgs) {
        // Wraps the varargs in a fixed-size list view and delegates, so both overloads share one
        // path and both return this for chaining.
        return this.addImportPackages(Arrays.asList(pkgs));
    }

    /**
     * 添加导入类的包 [路径]
     *
     * @param pkgList class
     */
    public TableInfo addImportPackages(@NotNull List<String> pkgList) {
        // Repeated names are dropped by the TreeSet; a null element would make its natural-order
        // comparison throw.
        this.importPackages.addAll(pkgList);
        return this;
    }

    /**
     * Replaces the field list by reference instead of merging, then registers the package of each
     * field's column type. A null or empty list is stored as given and adds nothing, and imports
     * from an earlier list stay in the set.
     */
    public void setFields(List<TableField> list) {
        this.fields = list;
        if (CollUtil.isNotEmpty(this.fields)) {
            for (TableField field : this.fields) {
                // Both null checks matter: a field may lack a column type, and a column type may
                // report no package, which the TreeSet would reject.
                if (null != field.getColumnType() && null != field.getColumnType().getPkg()) {
                    this.importPackages.add(field.getColumnType().getPkg());
                }
            }
        }
    }

    /**
     * Stores the name, derives varName from it, then adds every per-entity import the COLA sets
     * need. Each import is built from the parent package, one layer package and the entity name
     * plus a suffix. For entity "Order", the gateway set gets OrderEntity and OrderDB, the mapper
     * set gets OrderDB, and so on. This runs whatever the project type, and a second call with
     * another name adds that name's entries beside the old ones.
     */
    public void setEntityName(String entityName) {
        this.entityName = entityName;
        this.varName = NamingStrategy.lowerFirst(this.entityName);
        // Entity classes take the extra domain-package-name segment from globalConfig, unlike the
        // DB, mapper and other classes built below.
        importGatewayPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaDomain(),
                        globalConfig.getDomainPackageName(),
                        getEntityName() + "Entity"
                )
        );
        importGatewayPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaData(),
                        getEntityName() + "DB"
                )
        );
        importMapperPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaData(),
                        getEntityName() + "DB"
                )
        );
        // The gateway implementation set receives the entity, DB, mapper, gateway interface and
        // page-query names. The Entity and DB entries repeat names already in the gateway set,
        // which is harmless because each set is separate.
        importGatewayImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaDomain(),
                        globalConfig.getDomainPackageName(),
                        getEntityName() + "Entity"
                )
        );
        importGatewayImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaData(),
                        getEntityName() + "DB"
                )
        );
        importGatewayImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaMapper(),
                        getEntityName() + "Mapper"
                )
        );
        importGatewayImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaGateway(),
                        getEntityName() + "Gateway"
                )
        );
        importGatewayImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaPageQuery(),
                        getEntityName() + "PageQuery"
                )
        );
        // The service set gets the page query, the two VO classes and the edit command; both
        // PageItemVO and DetailVO are built from the colaDetailVO package.
        importColaServicePackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaPageQuery(),
                        getEntityName() + "PageQuery"
                )
        );
        importColaServicePackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaDetailVO(),
                        getEntityName() + "PageItemVO"
                )
        );
        importColaServicePackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaDetailVO(),
                        getEntityName() + "DetailVO"
                )
        );
        importColaServicePackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaEditCmd(),
                        getEntityName() + "EditCmd"
                )
        );
        // The service implementation set repeats the service set's four names and adds the
        // gateway, the service interface and the entity.
        importColaServiceImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaPageQuery(),
                        getEntityName() + "PageQuery"
                )
        );
        importColaServiceImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaDetailVO(),
                        getEntityName() + "PageItemVO"
                )
        );
        importColaServiceImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaDetailVO(),
                        getEntityName() + "DetailVO"
                )
        );
        importColaServiceImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaEditCmd(),
                        getEntityName() + "EditCmd"
                )
        );
        importColaServiceImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaGateway(),
                        getEntityName() + "Gateway"
                )
        );
        importColaServiceImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaService(),
                        getEntityName() + "Service"
                )
        );
        importColaServiceImplPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaDomain(),
                        globalConfig.getDomainPackageName(),
                        getEntityName() + "Entity"
                )
        );
        // The controller set takes the service interface, edit command, both VO classes and the
        // page query.
        importColaControllerPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaService(),
                        getEntityName() + "Service"
                )
        );
        importColaControllerPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaEditCmd(),
                        getEntityName() + "EditCmd"
                )
        );
        importColaControllerPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaDetailVO(),
                        getEntityName() + "DetailVO"
                )
        );
        importColaControllerPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaDetailVO(),
                        getEntityName() + "PageItemVO"
                )
        );
        importColaControllerPackages.add(
                buildPackageName(
                        packageConfig.getParent(),
                        packageConfig.getColaPageQuery(),
                        getEntityName() + "PageQuery"
                )
        );
    }

    /**
     * Fills each of the ten COLA-specific sets with fixed, entity-independent class names. Later,
     * setEntityName adds the per-entity names, and the TreeSets merge both into one sorted list
     * per set.
     */
    void initImportColaPackages() {
        this.addToSet(importEntityPackages,
                "com.baomidou.mybatisplus.annotation.*",
                "lombok.EqualsAndHashCode",
                "com.baomidou.mybatisplus.annotation.IdType",
                "com.baomidou.mybatisplus.annotation.TableId",
                "com.baomidou.mybatisplus.annotation.TableName"
        );
        // The super domain class from globalConfig must be non-null, since a TreeSet rejects null
        // entries.
        this.addToSet(importDomainPackages,
                this.globalConfig.getColaSuperDomainClass()
        );
        // Like every fixed entry here, these names enter before any per-entity name, but the
        // TreeSet orders them by string rather than by insertion.
        this.addToSet(importMapperPackages,
                "com.baomidou.mybatisplus.core.mapper.BaseMapper",
                "org.apache.ibatis.annotations.Mapper"
        );
        this.addToSet(importGatewayPackages,
                "com.linkduoo.brand.core.mybatisplus.IGateway"
        );
        this.addToSet(importGatewayImplPackages,
                "com.baomidou.mybatisplus.core.conditions.query.QueryWrapper",
                "com.linkduoo.brand.core.base.dto.BasePageQuery",
                "com.linkduoo.brand.core.mybatisplus.GatewayImpl",
                "org.springframework.stereotype.Component"
        );
        this.addToSet(importPageQueryPackages,
                "com.linkduoo.brand.core.base.dto.BasePageQuery"
        );
        this.addToSet(importEditCmdPackages,
                "com.linkduoo.brand.core.base.dto.BaseEditCmd"
        );
        this.addToSet(importColaServicePackages,
                "com.linkduoo.brand.core.base.dto.BaseIdCmd",
                "com.linkduoo.brand.core.base.vo.BaseEditVO",
                "com.linkduoo.brand.core.base.vo.PageVO"
        );
        this.addToSet(importColaServiceImplPackages,
                "cn.hutool.core.bean.BeanUtil",
                "com.linkduoo.brand.core.base.dto.BaseIdCmd",
                "com.linkduoo.brand.core.base.vo.BaseEditVO",
                "com.linkduoo.brand.core.base.vo.PageVO",
                "lombok.AllArgsConstructor",
                "lombok.extern.slf4j.Slf4j",
                "org.springframework.stereotype.Service"
        );
        this.addToSet(importColaControllerPackages,
                "com.linkduoo.brand.core.base.Result",
                "com.linkduoo.brand.core.base.dto.BaseIdCmd",
                "com.linkduoo.brand.core.base.dto.BaseSetStatusCmd",
                "com.linkduoo.brand.core.base.vo.BaseEditVO",
                "com.linkduoo.brand.core.base.vo.PageVO",
                "io.swagger.annotations.Api",
                "io.swagger.annotations.ApiOperation",
                "lombok.AllArgsConstructor",
                "org.springframework.validation.annotation.Validated",
                "org.springframework.web.bind.annotation.PostMapping",
                "org.springframework.web.bind.annotation.RequestBody",
                "org.springframework.web.bind.annotation.RequestMapping",
                "org.springframework.web.bind.annotation.RestController"
        );
    }

    void initImportMvcPackages() {
        throw new UnsupportedOperationException("Method not implemented yet");
    }

    /**
     * 添加数据集合 - 去重
     *
     * @param set 数据集合
     * @param pkgs 包数据
     */
    void addToSet(Set<String> set, String... pkgs) {
        // Arrays.asList only views the varargs array, and addAll copies its elements into the set.
        // Names already present are ignored, and order follows string comparison.
        set.addAll(Arrays.asList(pkgs));
    }
}
