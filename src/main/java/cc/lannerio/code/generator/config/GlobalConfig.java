package cc.lannerio.code.generator.config;

import cc.lannerio.code.generator.config.rules.DateType;
import cc.lannerio.code.generator.config.rules.NamingStrategy;
import cc.lannerio.code.generator.config.rules.ProjectType;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Field defaults apply when no setter is called. Chained Lombok setters return this.
 */
@Data
@Accessors(chain = true)
public class GlobalConfig {

    /**
     * 代码生成的路径
     */
    private String outputDir = "~/work/brand/";

    /**
     * 项目名
     */
    private String projectName = "brand-goods";

    /**
     * 作者名
     */
    private String author = "dev";

    /**
     * 项目类型
     */
    private ProjectType projectType = ProjectType.COLA;

    /**
     * 日期类型
     */
    private DateType dateType = DateType.TIME_PACK;

    /**
     * 是否生成swagger
     */
    private boolean swagger = true;

    /**
     * 列名命名策略
     */
    private NamingStrategy columnNaming = NamingStrategy.underline_to_camel;

    /**
     * 表名命名策略
     */
    private NamingStrategy tableNaming = NamingStrategy.underline_to_camel;

    /**
     * entity基类
     */
    private String colaSuperEntityClass = "com.linkduoo.brand.core.base.dataobject.BaseDB";

    /**
     * domain基类
     */
    private String colaSuperDomainClass = "com.linkduoo.brand.core.base.entity.BaseEntity";

    /**
     * domain包名
     */
    private String domainPackageName = "other";


}
