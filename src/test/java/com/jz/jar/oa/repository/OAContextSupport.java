package com.jz.jar.oa.repository;

import com.jz.jooq.oa.DefaultSchema;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Joins the repositories as a caller of the library does: a Spring context that scans
 * com.jz.jar.oa.repository and holds a DSLContext bean on MariaDB, with the tables of schema.sql
 * created where absent. The database is the setting OA_JDBC_URL (environment variable) or
 * oa.jdbc.url (system property), by default jdbc:mariadb://localhost:3306/test, as root with no
 * password. The tests extend it and each starts from empty tables; the example takes CONTEXT.
 */
public abstract class OAContextSupport {

    /**
     * Static, so one context and one connection serve every test class in the JVM, and the schema
     * script runs once per run.
     */
    static final AnnotationConfigApplicationContext CONTEXT = open();
    static final DSLContext DB = CONTEXT.getBean(DSLContext.class);

    private static AnnotationConfigApplicationContext open() {
        // The system property wins over the environment variable, which wins over the default.
        String url = System.getProperty("oa.jdbc.url", System.getenv().getOrDefault("OA_JDBC_URL", "jdbc:mariadb://localhost:3306/test"));
        try {
            DSLContext dsl = DSL.using(DriverManager.getConnection(url, "root", ""), SQLDialect.MARIADB);
            String schema = new String(OAContextSupport.class.getResourceAsStream("/schema.sql").readAllBytes(), StandardCharsets.UTF_8);
            // Splitting on every ';' means schema.sql may hold no semicolon inside a literal or a
            // comment.
            for (String statement : schema.split(";")) {
                if (!statement.isBlank()) {
                    dsl.execute(statement);
                }
            }
            AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
            // Registered under the name oaCtx, so the repositories' field of that name resolves by
            // name as well as by type.
            context.registerBean("oaCtx", DSLContext.class, () -> dsl);
            context.scan("com.jz.jar.oa.repository");
            context.refresh();
            return context;
        } catch (SQLException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @BeforeEach
    void emptyTables() {
        // Deletes every row of each generated table before each test, so no test depends on
        // another's data or on run order.
        DefaultSchema.DEFAULT_SCHEMA.getTables().forEach(table -> DB.deleteFrom(table).execute());
    }
}
