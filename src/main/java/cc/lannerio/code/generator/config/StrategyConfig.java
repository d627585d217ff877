/*
 * Holds table prefixes, field prefixes, an optional include list of table names and three entity
 * flags that default to true; the chained setters return this, except setTablePrefix, which
 * returns void.
 */
package cc.lannerio.code.generator.config;

import java.util.Arrays;
import java.util.List;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class StrategyConfig {

    /**
     * 表前缀
     */
    private String[] tablePrefix;

    /**
     * 字段前缀
     */
    private String[] fieldPrefix;

    // Database

    /**
     * 需要包含的表
     */
    private String[] include = null;

    // Entity
    /**
     * 是否为lombok模型
     */
    private boolean entityLombokModel = true;

    /**
     * 是否为链式模型
     */
    private boolean chainModel = true;

    /**
     * 项目模型结构
     */
    private boolean projectModel = true;


    public void setTablePrefix(String ...tablePrefix) {
        this.tablePrefix = tablePrefix;
    }

    public StrategyConfig setFieldPrefix(String... fieldPrefix) {
        this.fieldPrefix = fieldPrefix;
        return this;
    }

    public StrategyConfig setInclude(String... include) {
        this.include = include;
        return this;
    }

    /**
     * Null when include was never set; setInclude() with no arguments gives an empty list instead.
     * The list is a fixed-size view over the stored array.
     */
    public List<String> getIncludeList() {
        return include == null ? null : Arrays.asList(include);
    }

}
