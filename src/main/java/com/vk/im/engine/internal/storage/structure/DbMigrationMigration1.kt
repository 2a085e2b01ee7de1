/*
 * Adapts the migration's to155 step into a function of DbMigration.Args returning Boolean.
 */
package com.vk.im.engine.internal.storage.structure

internal class Migration1(val migration: DbMigration): (DbMigration.Args) -> Boolean {
    override fun invoke(args: DbMigration.Args): Boolean = migration.to155(args)
}
