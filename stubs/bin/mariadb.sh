# Shared by the DB2 and Oracle command stand-ins in this folder (sourced, not run): where the
# local MariaDB server, which stands in for the database server, is and how to reach it.

# The server's configured port, 3306 unless its configuration names another.
server_port() {
    port=$(my_print_defaults mysqld 2>/dev/null | sed -n 's/^--port=//p' | tail -n 1)
    echo "${port:-3306}"
}

# The installed server's version as three numbers: major minor patch.
server_version() {
    mariadbd=$(command -v mariadbd || echo /usr/sbin/mariadbd)
    "$mariadbd" --version 2>/dev/null | sed -n 's/.* Ver \([0-9]*\)\.\([0-9]*\)\.\([0-9]*\).*/\1 \2 \3/p'
}

# The directory the server is installed in.
server_dir() {
    dir=$(my_print_defaults mysqld 2>/dev/null | sed -n 's/^--basedir=//p' | tail -n 1)
    echo "${dir:-/usr}"
}

# logon HOST PORT USER PASSWORD DATABASE SQL: runs SQL as that user; the server's error, if any,
# is left in $logon_error.
logon() {
    logon_error=$(mktemp)
    MYSQL_PWD="$4" mysql --protocol=TCP -h "$1" -P "$2" -u "$3" -D "$5" -N -B -e "$6" 2>"$logon_error"
    status=$?
    error=$(cat "$logon_error")
    rm -f "$logon_error"
    logon_error=$error
    return $status
}

# The SQL state of the server's error, e.g. 28000 for ERROR 1045 (28000): Access denied ...
error_state() {
    echo "$logon_error" | sed -n 's/^ERROR [0-9]* (\([0-9A-Z]*\)).*/\1/p' | head -n 1
}
