# Shared by the DB2 and Oracle command stand-ins in this folder (sourced, not run): where the
# local MariaDB server, which stands in for the database server, is and how to reach it.

# A setting of the server's own configuration, or the default when it sets none:
# server_option port 3306 gives the port the server listens on.
server_option() {
    value=$(my_print_defaults mysqld 2>/dev/null | sed -n "s/^--$1=//p" | tail -n 1)
    echo "${value:-$2}"
}

# The installed server's version as three numbers: major minor patch.
server_version() {
    mariadbd=$(command -v mariadbd || echo /usr/sbin/mariadbd)
    "$mariadbd" --version 2>/dev/null | sed -n 's/.* Ver \([0-9]*\)\.\([0-9]*\)\.\([0-9]*\).*/\1 \2 \3/p'
}

# logon HOST PORT USER PASSWORD DATABASE SQL: runs SQL as that user; the server's error, if any,
# is left in $logon_error.
logon() {
    error_file=$(mktemp)
    MYSQL_PWD="$4" mysql --protocol=TCP -h "$1" -P "$2" -u "$3" -D "$5" -N -B -e "$6" 2>"$error_file"
    status=$?
    logon_error=$(cat "$error_file")
    rm -f "$error_file"
    return $status
}

# The SQL state of the server's error, e.g. 28000 for ERROR 1045 (28000): Access denied ...
error_state() {
    echo "$logon_error" | sed -n 's/^ERROR [0-9]* (\([0-9A-Z]*\)).*/\1/p' | head -n 1
}
