/*
 * Adapts the migration's to169 step into a function of DbMigration.Args returning Boolean.
 */
package com.vk.im.engine.internal.storage.structure

internal class Migration15(val migration: DbMigration): (DbMigration.Args) -> Boolean {
    override fun invoke(args: DbMigration.Args): Boolean = migration.to169(args)
}
