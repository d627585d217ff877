/*
 * Carries nine directory and naming strings for a generated project, set once through a builder
 * and read back only through getters. Callers get a builder from builder(), chain setter calls
 * that each store one value and return the same builder, then call build, which passes all nine
 * values to the package-private constructor. The constructor assigns every field, so the field
 * initializers are always overwritten: a value never set on the builder arrives as null, so
 * building with only projectName set makes getOutputDir() return null rather than the initializer
 * value.
 */
package cc.lannerio.code.generator.config;

public class ProjectConfig {

    /**
     * 代码生成的路径
     */
    private String outputDir = "~/work/brand/";

    /**
     * 项目名
     */
    private String projectName = "brand-goods";

    /**
     * adapter层名
     */
    private String colaAdapterDir = "web";

    /**
     * client层名
     */
    private String colaClientDir = "client";

    /**
     * app层名
     */
    private String colaAppDir = "app";

    /**
     * domain层名
     */
    private String colaDomainDir = "domain";

    /**
     * infrastructure层名
     */
    private String colaInfrastructureDir = "";

    /**
     * data层名
     */
    private String colaDataDir = "data.dataobject";

    /**
     * start层名
     */
    private String colaStartDir = "infrastructure";


    /**
     * Parameter order must match the argument order in build; all nine are String, so swapping two
     * would still compile and silently exchange their values.
     */
    ProjectConfig(String outputDir, String projectName, String colaAdapterDir, String colaClientDir, String colaAppDir, String colaDomainDir, String colaInfrastructureDir, String colaDataDir, String colaStartDir) {
        this.outputDir = outputDir;
        this.projectName = projectName;
        this.colaAdapterDir = colaAdapterDir;
        this.colaClientDir = colaClientDir;
        this.colaAppDir = colaAppDir;
        this.colaDomainDir = colaDomainDir;
        this.colaInfrastructureDir = colaInfrastructureDir;
        this.colaDataDir = colaDataDir;
        this.colaStartDir = colaStartDir;
    }

    /**
     * Each call returns a new builder with every value null, so builders are not shared between
     * callers.
     */
    public static ProjectConfigBuilder builder() {
        return new ProjectConfigBuilder();
    }

    /**
     * Each getter returns exactly what build passed in, which may be null.
     */
    public String getOutputDir() {
        return this.outputDir;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public String getColaAdapterDir() {
        return this.colaAdapterDir;
    }

    public String getColaClientDir() {
        return this.colaClientDir;
    }

    public String getColaAppDir() {
        return this.colaAppDir;
    }

    public String getColaDomainDir() {
        return this.colaDomainDir;
    }

    public String getColaInfrastructureDir() {
        return this.colaInfrastructureDir;
    }

    public String getColaDataDir() {
        return this.colaDataDir;
    }

    public String getColaStartDir() {
        return this.colaStartDir;
    }


    /**
     * Setting the same value twice keeps the last one. build can be called more than once; each
     * call makes a new ProjectConfig from the builder's current values, and later setter calls
     * leave earlier results unchanged.
     */
    public static class ProjectConfigBuilder {
        private String outputDir;
        private String projectName;
        private String colaAdapterDir;
        private String colaClientDir;
        private String colaAppDir;
        private String colaDomainDir;
        private String colaInfrastructureDir;
        private String colaDataDir;
        private String colaStartDir;

        /**
         * Package-private, so code outside this package gets a builder only through
         * ProjectConfig.builder().
         */
        ProjectConfigBuilder() {
        }

        public ProjectConfigBuilder outputDir(String outputDir) {
            this.outputDir = outputDir;
            return this;
        }

        public ProjectConfigBuilder projectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public ProjectConfigBuilder colaAdapterDir(String colaAdapterDir) {
            this.colaAdapterDir = colaAdapterDir;
            return this;
        }

        public ProjectConfigBuilder colaClientDir(String colaClientDir) {
            this.colaClientDir = colaClientDir;
            return this;
        }

        public ProjectConfigBuilder colaAppDir(String colaAppDir) {
            this.colaAppDir = colaAppDir;
            return this;
        }

        public ProjectConfigBuilder colaDomainDir(String colaDomainDir) {
            this.colaDomainDir = colaDomainDir;
            return this;
        }

        public ProjectConfigBuilder colaInfrastructureDir(String colaInfrastructureDir) {
            this.colaInfrastructureDir = colaInfrastructureDir;
            return this;
        }

        public ProjectConfigBuilder colaDataDir(String colaDataDir) {
            this.colaDataDir = colaDataDir;
            return this;
        }

        public ProjectConfigBuilder colaStartDir(String colaStartDir) {
            this.colaStartDir = colaStartDir;
            return this;
        }

        public ProjectConfig build() {
            return new ProjectConfig(this.outputDir, this.projectName, this.colaAdapterDir, this.colaClientDir, this.colaAppDir, this.colaDomainDir, this.colaInfrastructureDir, this.colaDataDir, this.colaStartDir);
        }

        @Override
        public String toString() {
            // Unset values print as the text null, since string concatenation turns a null
            // reference into that word.
            return "ProjectConfig.ProjectConfigBuilder(outputDir=" + this.outputDir + ", projectName=" + this.projectName + ", colaAdapterDir=" + this.colaAdapterDir + ", colaClientDir=" + this.colaClientDir + ", colaAppDir=" + this.colaAppDir + ", colaDomainDir=" + this.colaDomainDir + ", colaInfrastructureDir=" + this.colaInfrastructureDir + ", colaDataDir=" + this.colaDataDir + ", colaStartDir=" + this.colaStartDir + ")";
        }
    }
}
